/*
 * Builds game rows for a list: GameListItemPresenter inflates item_game into a GameViewHolder and
 * fills each row from a Game through the shared GameItemBuilder, which sets the name text, name
 * color and image. Each fill hooks the row's clickable view to call iGameActions.itemClick with
 * the bound Game. The iGameModel and iGameView interfaces combine the BaseMVP name, image and
 * click contracts that Game and GameViewHolder implement, so the builder works on those contracts
 * rather than on concrete types.
 */
package com.torletor.chitter.chitter.games;

import android.animation.ValueAnimator;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.base.BaseMVP;
import com.torletor.chitter.chitter.interfaces.PCIControllerInterface;
import com.torletor.chitter.chitter.interfaces.ProfileContextInterface;

public class GamePresenters {


    /**
     * Holds the ProfileContextInterface whose context is used to resolve colors; one builder can
     * be shared by several presenters.
     */
    public static class GameItemBuilder implements PCIControllerInterface {
        private ProfileContextInterface pci;
        private ValueAnimator animator;

        public GameItemBuilder(ProfileContextInterface pci){
            this.pci = pci;
        }

        @Override
        public ProfileContextInterface getPCI() {
            return pci;
        }

        /**
         * These private helpers can be called from GameListItemPresenter because nested classes of
         * the same top-level class share private access.
         */
        private void setNameText(BaseMVP.iNameView v, BaseMVP.iNameModel m) {
            v.getNameView().setText(m.getName());
        }

        private void setNameColor(BaseMVP.iNameView v, boolean selected) {
            int color;
            if (selected) {
                color = ContextCompat.getColor(pci.getContext(), R.color.Purple);
            } else {
                color = ContextCompat.getColor(pci.getContext(), R.color.Purple);
            }
            v.getNameView().setTextColor(color);
        }


        private void setImagePadding(
                BaseMVP.iImageView v,
                boolean select
        ) {

        }

        private void setImage(BaseMVP.iImageView v, BaseMVP.iImageModel m) {
            // Game returns "" for a missing image, and Uri.parse turns that into an empty Uri
            // instead of throwing.
            v.getImageView().setImageURI(Uri.parse(m.getImageURL()));
        }
    }

    public static class GameListItemPresenter implements BaseMVP.IListItemPresenter<GameViewHolder, Game> {
        GameItemBuilder builder;
        iGameActions actions;

        public GameListItemPresenter(GameItemBuilder builder, iGameActions actions){
            this.builder = builder;
            this.actions = actions;
        }
        /**
         * Fills the unselected state; each bind sets a new listener, so a recycled holder reports
         * the model it currently shows, not an earlier one.
         */
        @Override
        public void fillItem(GameViewHolder vh, Game model) {
            builder.setNameText(vh, model);
            builder.setNameColor(vh, false);
            builder.setImage(vh, model);
            builder.setImagePadding(vh, false);
            vh.getClickableView()
                    .setOnClickListener(
                            view -> {
                                    actions.itemClick(model);
                            }
                    );
        }

        /**
         * Runs the same steps as fillItem but passes selected=true to the color and padding
         * helpers.
         */
        @Override
        public void fillSelectedItem(GameViewHolder vh, Game model) {
            builder.setNameText(vh, model);
            builder.setNameColor(vh, true);
            builder.setImage(vh, model);
            builder.setImagePadding(vh, true);
            vh.getClickableView()
                    .setOnClickListener(
                            view -> {
                                    actions.itemClick(model);
                            }
                    );
        }

        /**
         * Inflates from the parent's context rather than the passed inflater, with attachToRoot
         * false because the list attaches the row view itself.
         */
        @Override
        public GameViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_game, parent, false);
            return new GameViewHolder(v);
        }
    }

    public interface iGameModel extends
            BaseMVP.iImageModel,
            BaseMVP.iNameModel
    {

    }

    public interface iGameView extends
            BaseMVP.iClickableView,
            BaseMVP.iImageView,
            BaseMVP.iNameView {

    }

    /**
     * Callback that receives the Game of a clicked row.
     */
    public interface iGameActions {
        void itemClick (Game model);
    }



}
