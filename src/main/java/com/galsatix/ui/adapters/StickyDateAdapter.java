/*
 * Supplies sticky date headers for a list whose rows each carry a date string, where an empty
 * string means the row has the same date as the row before it. The constructor builds a
 * forward-filled date for each position and a list of distinct dates in first-seen order.
 * getHeaderId maps a position to its date's index in that distinct list, and
 * onBindHeaderViewHolder shows the filled date. Rows with equal header ids share one header.
 */
package com.galsatix.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.galsatix.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StickyDateAdapter implements StickyHeaderAdapter<StickyDateAdapter.HeaderHolder> {

    private LayoutInflater inflater;
    private List<String> initialDates;
    private List<String> dates;
    private List<String> uniqueDates = new ArrayList<>();

    public StickyDateAdapter(final Context context, final Collection<String> initialDates) {
        this.initialDates = new ArrayList<>(initialDates);

        // Empty strings are skipped so that blank rows never start a group of their own.
        for (String date: this.initialDates) {
            if ( !TextUtils.isEmpty(date) && !uniqueDates.contains(date) ) {
                uniqueDates.add(date);
            }
        }

        this.dates = new ArrayList<>();

        // Example: ["Mon", "", "Tue", ""] gives dates ["Mon", "Mon", "Tue", "Tue"], distinct
        // ["Mon", "Tue"] and header ids 1, 1, 2, 2. Leading blanks keep "" as their date.
        String prev = "";
        for (String date : this.initialDates) {
            if ( !TextUtils.isEmpty(date) ) {
                this.dates.add(date);
                prev = date;
            } else {
                this.dates.add(prev);
            }
        }

        try {
            // The inflater is kept here because onCreateHeaderViewHolder uses it.
            this.inflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getHeaderId(int position) {
        try {
            if (position < this.initialDates.size()) {
                String date = this.dates.get(position);
                //  Header id can not be 0
                int index = this.uniqueDates.indexOf(date) + 1;
                if (index != 0)
                    return index;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned both for positions past the list and for rows with no date yet.
        return -1;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = this.inflater.inflate(R.layout.sticky_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // Positions out of range leave the header text as it was.
        if (this.dates != null && position >= 0 && position < this.dates.size())
            viewholder.header.setText(this.dates.get(position));
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(final View itemView) {
            super(itemView);
            this.header = (TextView) itemView.findViewById(R.id.text);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item;

        public ViewHolder(final View itemView) {
            super(itemView);
            // The row's root view itself must be a TextView.
            this.item = (TextView) itemView;
        }
    }
}
