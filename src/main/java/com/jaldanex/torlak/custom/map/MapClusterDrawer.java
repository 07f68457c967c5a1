/*
 * Hands out cluster icons from a static SparseArray keyed by cluster size and decides when a group
 * counts as a cluster. The class itself only reads and clears that array, so createClusterIcon
 * returns null for any size with no stored entry.
 */
package com.jaldanex.torlak.custom.map;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.ui.IconGenerator;

public class MapClusterDrawer<T extends ZMClusterItem> {

    private static final int CLUSTER_SIZE = 1;
    /**
     * Static, so the cache is shared by every drawer, and clearDrawingCache empties it for all of
     * them at once.
     */
    private static final SparseArray<BitmapDescriptor> CLUSTER_DESCRIPTORS = new SparseArray<>();

    private final Context context;
    private final IconGenerator clusterIconGenerator;
    private final LayoutInflater inflater;

    public MapClusterDrawer(Context context) {
        this.context = context;
        this.clusterIconGenerator = new IconGenerator(context.getApplicationContext());
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public BitmapDescriptor createClusterIcon(Cluster<T> cluster) {
        return CLUSTER_DESCRIPTORS.get(cluster.getSize());
    }

    public boolean shouldRenderAsCluster(Cluster cluster) {
        // A cluster of 2 items renders as a cluster; a cluster of 1 renders as a plain marker.
        return cluster.getSize() > 1;
    }

    public static void clearDrawingCache() {
        CLUSTER_DESCRIPTORS.clear();
    }
}
