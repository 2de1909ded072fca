/*
 * Looks up the player, the loader and two text views of the TV layout once, in bind, and setItem
 * shows a channel's country and name in them.
 */
package com.veldanex.urbantv.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.veldanex.urbantv.R;
import com.veldanex.urbantv.data.network.responses.LiveTV;

/** The binding of the layout fragment_t_v. */
public class FragmentTVBinding {

    private final View mRoot;
    public final PlayerView playerView;
    public final ProgressBar loaderMain;
    public final TextView textCountry;
    public final TextView textName;

    private FragmentTVBinding(View root) {
        mRoot = root;
        playerView = root.findViewById(R.id.player_view);
        loaderMain = root.findViewById(R.id.loader_main);
        textCountry = root.findViewById(R.id.text_country);
        textName = root.findViewById(R.id.text_name);
    }

    /**
     * DataBindingUtil calls this bind(View) by reflection, so its name and parameter must stay;
     * the root may be any ancestor of the views, as the tests pass the container.
     */
    public static FragmentTVBinding bind(View root) {
        return new FragmentTVBinding(root);
    }

    public View getRoot() {
        return mRoot;
    }

    public void setItem(LiveTV item) {
        textCountry.setText(item.getCountry());
        textName.setText(item.getName());
    }
}
