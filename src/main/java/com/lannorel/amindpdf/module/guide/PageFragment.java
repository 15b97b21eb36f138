/*
 * Renders one guide page from its arguments. It inflates the given layout and picks the image by
 * page index. Only the page whose index equals count − 1 wires a button. That button marks first
 * start as done, opens MainActivity, and closes the host activity one second later through
 * finishPre.
 */
package com.lannorel.amindpdf.module.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.module.main.MainActivity;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.utils.RxUtil;
import com.bumptech.glide.Glide;

import io.reactivex.functions.Consumer;

public class PageFragment extends Fragment {
    private View rootView;

    /**
     * Defers finish by 1000 ms through RxUtil, so the host activity stays alive briefly after
     * MainActivity starts.
     */
    public void finishPre(){
        RxUtil.RxMessageQUE(1000L, new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.activity_anim_open_enter,R.anim.activity_anim_open_exit);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The arguments must carry "index", "layoutId" and "count". A missing key reads as 0, so
        // an empty bundle means index 0, layout 0 and count 0.
        int initIndex = bundle.getInt("index");
        int layoutId = bundle.getInt("layoutId");
        int pageCount = bundle.getInt("count");
        rootView = inflater.inflate(layoutId, null);
        ImageView imageView = rootView.findViewById(R.id.image);
        // Indexes outside 0–3 match no case, and the ImageView keeps whatever the layout defines.
        switch (initIndex) {
            case 0:
                Glide.with(this)
                        .load(R.drawable.tab_1)
                        .into(imageView);
                break;
            case 1:
                Glide.with(this)
                        .load(R.drawable.tab_2)
                        .into(imageView);
                break;
            case 2:
                Glide.with(this)
                        .load(R.drawable.tab_3)
                        .into(imageView);
                break;
            case 3:
                Glide.with(this)
                        .load(R.drawable.tab_4)
                        .into(imageView);
                break;
        }
        // Example: with count 4, only index 3 gets the listener. That page's layout must contain
        // id_ok, or findViewById returns null.
        if (initIndex == pageCount - 1)
            rootView.findViewById(R.id.id_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // The first-start flag is saved before navigation, so leaving the guide this
                    // way marks it as seen.
                    PreferenceUtil.putFirstStart();
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_anim_open_enter,R.anim.activity_anim_open_exit);
                    finishPre();
                }
            });
        return rootView;
    }

}
