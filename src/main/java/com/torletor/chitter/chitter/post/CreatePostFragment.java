/*
 * Shows the post creation screen for the current game. The host activity supplies the game and
 * callbacks, and the game's thing type picks both the layout and the matching presenter, which
 * then fills the views. Picked images come back through onActivityResult and go to the presenter,
 * and onDestroy releases the presenter's view bindings.
 */
package com.torletor.chitter.chitter.post;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.games.Game;

public class CreatePostFragment extends Fragment implements CreatePostInterfaces.iUIPresenterHost{

    //UI components
    private CreatePostInterfaces.iUIPresenter mCreationPresenter;

    //callbacks
    private CreatePostInterfaces.iUICallbacks mUICallbacks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach normally sets the callbacks; this falls back to the activity, which must
        // implement iUICallbacks or the cast fails.
        if(mUICallbacks == null){
            mUICallbacks = (CreatePostInterfaces.iUICallbacks) getActivity();
        }
        Game game = mUICallbacks.getGame();
        View v = inflater.inflate(getLayoutID(mUICallbacks.getGame()), container, false);

        mCreationPresenter = getPostPresenter(v, game);

        mCreationPresenter.fillFragment();
        return v;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mUICallbacks = (CreatePostInterfaces.iUICallbacks) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mCreationPresenter != null){
            ButterKnife.unbind(mCreationPresenter);
        }
    }

    /**
     * POLLPOST and TEXTGAMEPOST get their own layouts and every other type gets the general one.
     * This switch must stay in step with getPostPresenter so each presenter finds the views it
     * expects.
     */
    private int getLayoutID(Game game){
        switch(game.getThingType()){
            case POLLPOST:
                return R.layout.fragment_create_poll;
            case TEXTGAMEPOST:
                return R.layout.fragment_create_textpost;
            default:
                return R.layout.fragment_create_post;
        }
    }

    private CreatePostInterfaces.iUIPresenter getPostPresenter(View v, Game game){
        switch(game.getThingType()){
            case POLLPOST:
                return new CreatePostPresenters.PollPostPresenter(v, mUICallbacks);
            case TEXTGAMEPOST:
                return new CreatePostPresenters.TextGamePostPresenter(v, mUICallbacks);
            default:
                return new CreatePostPresenters.ClassicPostPresenter(v, mUICallbacks);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped. The request code is passed on unchanged so the
        // presenter can tell which image request returned.
        if (resultCode == Activity.RESULT_OK) {
            mCreationPresenter.loadImage(requestCode, data);
        }
    }

    @Override
    public CreatePostInterfaces.iUIPresenter getPresenter(){
        return mCreationPresenter;
    }

}
