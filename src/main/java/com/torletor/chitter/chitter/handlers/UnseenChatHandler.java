/*
 * Tracks chat ids in a list with the newest first, each carrying a deleted flag, and stores the
 * list as JSON in the app's private storage. The list is loaded once when the singleton is
 * created, and changes stay in memory until save() writes them. Entries are never removed from
 * memory: delete and setAllDeleted only set the flag, and PrependUnseenChat clears the flag on an
 * existing entry in place instead of adding a new one.
 */
package com.torletor.chitter.chitter.handlers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class UnseenChatHandler {

    private static final String FILE = "unseenchat.json";
    /**
     * Created on the first getInstance call; later calls ignore the context they pass.
     */
    private static UnseenChatHandler sHandler;

    public static UnseenChatHandler getInstance(Context context){
        if (sHandler == null){
            sHandler = new UnseenChatHandler(context);
        }
        return sHandler;
    }

    /**
     * Deleted entries keep their id so that the same chat can be restored rather than added again.
     */
    public class UnseenChat{

        @Expose
        String mId;

        @Expose
        boolean mIsDeleted;
        public UnseenChat(String id){
            mId = id;
            mIsDeleted = false;
        }

    }

    /**
     * Index 0 is the most recently added chat.
     */
    private ArrayList<UnseenChat> mUnseenChats;
    private Context mContext;

    public UnseenChatHandler(Context context){
        mContext = context.getApplicationContext();
        try {
            // A missing file or a parse failure is swallowed here, and the null check below then
            // supplies an empty list, so the list is never null after construction.
            mUnseenChats = loadFromFile();
        }
        catch (Exception e){

        }

        if (mUnseenChats == null){
            mUnseenChats = new ArrayList<>();
        }
    }

    private void sendToFile() throws Exception {
        // Loops over a copy so the list taken for saving is fixed before the loop starts.
        ArrayList<UnseenChat> listCopy = new ArrayList<>(mUnseenChats);
        ArrayList<UnseenChat> saveList = new ArrayList<UnseenChat>();

        // Only the first entries of the list are stored
        for (int i = 0; i < listCopy.size(); i++) {
            UnseenChat chat = listCopy.get(i);

            // The loop stops once i exceeds 20, so indices 0 to 20 are kept. With 30 entries, 21
            // are written and the 9 oldest are left out of the file, though they stay in memory.
            if (i > 20)
                break;

            saveList.add(chat);
        }

        Writer writer = null;
        try {
            Gson gson = new Gson();
            OutputStream out = mContext.openFileOutput(FILE, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            // Deleted and non-deleted entries are written alike.
            gson.toJson(saveList, writer);
        } finally {
            if (writer != null)
                writer.close();
        }
    }

    private ArrayList<UnseenChat> loadFromFile() throws IOException {
        ArrayList<UnseenChat> unseenChats = new ArrayList<>();
        Reader reader = null;
        try {
            // Load the stored unseen chats
            Gson gson = new Gson();
            InputStream in = mContext.openFileInput(FILE);
            reader = new InputStreamReader(in);
            // TypeToken gives Gson the generic element type; without it the elements would not be
            // read as UnseenChat.
            Type listType = new TypeToken<ArrayList<UnseenChat>>(){}.getType();
            unseenChats = gson.fromJson(reader, listType);
        } finally {
            if (reader != null)
                reader.close();
        }
        return unseenChats;
    }

    public boolean save() {
        try {
            sendToFile();
        } catch (Exception e) {
            // Any failure returns false; the in-memory list is left unchanged.
            return false;
        }
        return true;
    }

    /**
     * Prepends an unseen chat to the list unless it is already there,
     * a deleted entry with the same id is restored instead
     *
     * @return true if the list changed
     */
    public boolean PrependUnseenChat(String id){
        // A null id is ignored and returns false.
        if (id != null){
            for (UnseenChat old : mUnseenChats){
                if (id.equals(old.mId)){
                    // A deleted entry is restored at its current position rather than moved to the
                    // front. An entry that is present and not deleted returns false.
                    if (old.mIsDeleted){
                        old.mIsDeleted = false;
                        return true;
                    }
                    return false;
                }
            }
            // A new id goes in at index 0, which shifts every older entry back by one.
            mUnseenChats.add(0, new UnseenChat(id));
            return true;
        }
        return false;
    }

    /**
     * Marks all unseen chats as deleted
     */
    public void setAllDeleted(){
        for (UnseenChat unseen: mUnseenChats){
            // Only the flags change, so each entry can later be restored by PrependUnseenChat.
            unseen.mIsDeleted = true;
        }
    }

    /**
     * Deletes the chat with given id, if it exists
     */
    public void delete(String id){
        for (UnseenChat old : mUnseenChats){
            // Every entry with this id is flagged. The id must not be null, since equals is called
            // on it.
            if (id.equals(old.mId)){
                old.mIsDeleted = true;
            }
        }
    }

}
