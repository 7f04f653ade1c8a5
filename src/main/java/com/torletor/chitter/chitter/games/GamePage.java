/*
 * Gson-mapped page whose "items" array becomes the game list; getListItems returns that same list,
 * or null when the key is absent.
 */
package com.torletor.chitter.chitter.games;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torletor.chitter.chitter.base.BaseMVP;

import java.util.ArrayList;

public class GamePage implements BaseMVP.IPageModel<Game> {
    @SerializedName("items")
    @Expose
    private ArrayList<Game> games;

    @Override
    public ArrayList<Game> getListItems() {
        return games;
    }
}
