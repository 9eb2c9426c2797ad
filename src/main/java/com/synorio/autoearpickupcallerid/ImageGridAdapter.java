/*
 * Feeds a grid with drawable resource ids, one cell per id, and marks the cell whose position
 * equals the selected index; an index outside the array marks no cell.
 */
package com.synorio.autoearpickupcallerid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter of the background grid: each cell shows its image, and the cell at the stored zero-based
 * number is marked as selected.
 */
public class ImageGridAdapter extends BaseAdapter {

    Context context;
    int[] images;
    /**
     * Zero-based position of the marked cell, fixed at construction; for example 3 marks the
     * fourth image.
     */
    int selected;

    public ImageGridAdapter(Context context, int[] images, int selected) {
        this.context = context;
        this.images = images;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.grid_image_item, parent, false);
        ((ImageView) cell.findViewById(R.id.gridImage)).setImageResource(images[position]);
        // Visibility is set on every bind, both ways, because a recycled convertView may still
        // carry the mark of the cell it showed before.
        cell.findViewById(R.id.gridSelected).setVisibility(position == selected ? View.VISIBLE : View.GONE);
        return cell;
    }
}
