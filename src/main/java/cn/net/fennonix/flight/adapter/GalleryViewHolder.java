/*
 * Caches the image view of one gallery row for reuse by GalleryAdapter.
 */
package cn.net.fennonix.flight.adapter;

import cn.net.fennonix.flight.views.MyImageView;

class GalleryViewHolder {
	public MyImageView imageView;
	final GalleryAdapter owner;

	GalleryViewHolder(GalleryAdapter owner) {
		super();
		this.owner = owner;
	}
}
