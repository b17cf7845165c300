/*
 * Turns a list of Help_title items into RecyclerView rows that show each item's name, and reports
 * a tap on a row to the ListItemClickListener given at construction, passing that row's item. The
 * adapter reads the caller's list directly for both the row count and each row's content.
 * PostHolder keeps the two views of a row, found once when the row is inflated.
 */
package com.example.hindistory;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.recipsappsstore.sweetrecipes.R;

import java.util.ArrayList;

public class Category_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static LayoutInflater inflater = null;
    private View vi;
    private Context context;
    /**
     * The caller's own list, not a copy, so the row count and row contents follow whatever that
     * list holds when RecyclerView asks for them.
     */
    private ArrayList<Help_title> data;
    private ListItemClickListener mOnClickListener;
    private Activity mActivity;

    public Category_Adapter(Activity a, ArrayList<Help_title> d,
                            ListItemClickListener listner) {
        mActivity = a;
        inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        data = d;
        mOnClickListener = listner;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_raw,
                parent, false);
        return new PostHolder(vi);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        // The cast holds because onCreateViewHolder only ever creates PostHolder.
        PostHolder postHolder = (PostHolder) holder;
        Help_title s = data.get(position);

        postHolder.name.setText(s.getName());

        // The whole row layout takes the tap, not just the text, and the item handed on is looked
        // up with the position captured when the row was bound.
        postHolder.linier_adapter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mOnClickListener.onItemClick(data.get(position));
            }
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    private static class PostHolder extends RecyclerView.ViewHolder {

        TextView name;
        LinearLayout linier_adapter;

        PostHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.textView1);
            linier_adapter = (LinearLayout) itemView
                    .findViewById(R.id.linier_adapter);
        }
    }

    public interface ListItemClickListener {
        void onItemClick(Help_title st);
    }
}
