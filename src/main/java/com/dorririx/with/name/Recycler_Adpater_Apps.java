/*
 * Feeds a RecyclerView from a list of Getter_Setter entries: each row, inflated from allapps,
 * shows the entry's app name and an icon that Glide loads from the promo base address joined with
 * the entry's icon path.
 */
package com.dorririx.with.name;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class Recycler_Adpater_Apps extends RecyclerView.Adapter<Recycler_Adpater_Apps.ViewHolder> {

    private Context context;
    private List<Getter_Setter> my_apps;
    private int width;

    public Recycler_Adpater_Apps(Context c, List<Getter_Setter> apps,int w) {
        context = c;
        this.width=w;
        my_apps = apps;
    }

    @Override
    public Recycler_Adpater_Apps.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.allapps, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Recycler_Adpater_Apps.ViewHolder holder, int position) {
        Getter_Setter p = my_apps.get(position);
        holder.adsname.setText(p.getAppname());
        // getIcon must return a path relative to MY_URL, as the two are joined as plain strings;
        // thumbnail(0.2f) first shows a fifth-size version of the same image while the full one
        // loads.
        Glide.with(context).load(My_Ads_link.MY_URL + p.getIcon()).thumbnail(0.2f).into(holder.adsicon);

    }

    @Override
    public int getItemCount() {
        return my_apps.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView adsicon;
        private TextView adsname;

        public ViewHolder(View itemV) {
            super(itemV);
            adsicon = (ImageView) itemV.findViewById(R.id.adsicon);
            adsname = (TextView) itemV.findViewById(R.id.adssname);
            // A marquee scrolls only while the view is selected and on a single line, so these
            // three settings together make long names scroll instead of being clipped.
            adsname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            adsname.setSelected(true);
            adsname.setSingleLine(true);
        }
    }
}
