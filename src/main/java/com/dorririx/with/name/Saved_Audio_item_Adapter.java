/*
 * Lists saved audio files: audio_paths holds path strings, and each row shows one file's name with
 * controls that act on the path at that row's position. Tapping the title opens the file in an
 * audio player and the share icon sends it, both through a FileProvider content URI with read
 * permission granted; delete is handed to the OnrvgalleyItemClick callback. The adapter reads
 * audio_paths directly, so whoever removes an entry must also call notifyDataSetChanged for the
 * list to redraw.
 */
package com.dorririx.with.name;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Saved_Audio_item_Adapter extends BaseAdapter {
    Context context;

    ArrayList audio_paths;
    ArrayList myarray_list = new ArrayList();

    OnrvgalleyItemClick item_click;
    SparseBooleanArray bularray;
    /**
     * The last position whose title was tapped or whose delete was pressed, shared across all
     * instances.
     */
    public static int pos;

    public interface OnrvgalleyItemClick {
        /**
         * Deletion is delegated to the callback; the adapter never removes entries from audio_paths
         * itself.
         */
        void OnGalleyDeleteItemClick(int pos);
        void OnGalleyShareItemClick(int pos);
    }
    public class ViewHolder {

        TextView tview_name;
        ImageView iview_delete,iview_share;
    }

    public Saved_Audio_item_Adapter(Context context, OnrvgalleyItemClick item_click, ArrayList audio_paths) {
        this.context = context;
        this.item_click = item_click;
        this.audio_paths = audio_paths;
        bularray = new SparseBooleanArray(myarray_list.size());
    }

    @Override
    public int getCount() {
        return audio_paths.size();
    }

    @Override
    public Object getItem(int position) {
        return audio_paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Saved_Audio_item_Adapter.ViewHolder holder;

        // A new row is inflated on every call and the passed-in view is replaced, so each row gets
        // its own holder and listeners bound to its position.
        holder = new Saved_Audio_item_Adapter.ViewHolder();

        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.saved_audio_item_adapter, parent, false);

        holder.iview_share = (ImageView) view.findViewById(R.id.audio_share);
        holder.iview_delete = (ImageView) view.findViewById(R.id.audio_delete);

        holder.tview_name = (TextView) view.findViewById(R.id.audio_title);
        holder.iview_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The authority must match a FileProvider declared in the manifest, and
                // getUriForFile throws IllegalArgumentException for a path outside that provider's
                // configured roots.
                Uri contentUri = FileProvider.getUriForFile(context, "com.dorririx.with.name.provider", new File((String) audio_paths.get(position)));
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                sharingIntent.setType("audio/*");
                // The read grant lets the receiving app open the content URI without storage
                // permission of its own.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                context.startActivity(sharingIntent);
            }
        });
        holder.iview_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes only the position; the callback must remove the file and the entry
                // itself.
                item_click.OnGalleyDeleteItemClick(position);
            }
        });
        // getName drops the folder part, so a row shows only the file name, for example
        // "Anna.mp3".
        File tempfile = new File((String) audio_paths.get(position));

        holder.tview_name.setText(tempfile.getName());
        holder.tview_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos=position;
                Uri contentUri = FileProvider.getUriForFile(context, "com.dorririx.with.name.provider", new File((String) audio_paths.get(position)));
                Intent activity = new Intent(Intent.ACTION_VIEW);
                activity.setDataAndType(contentUri, "audio/*");
                activity.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(activity);
            }
        });

        return view;
    }

}
