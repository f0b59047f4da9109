/*
 * Supplies the face grid, where each entry is an expression name whose bitmap comes from
 * SpanFactory and is shown in an item_face cell. The item count is read from the list once, in the
 * constructor. Later additions or removals in the list do not change getCount unless a new adapter
 * is built.
 */
package com.vellavik.dwzb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.util.SpanFactory;

import java.util.List;

public class FaceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> faces;
	private int count = 0;
	private Context context;

	public FaceAdapter(Context context, List<String> faces) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.faces = faces;
		// faces must be non-null here, since its size is read immediately.
		count = this.faces.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String name = faces.get(position);
		FaceViewHolder holder = null;
		// Other entries reuse a recycled cell through the holder in its tag.
		if (convertView == null || name.equals("EMOJI_DELETE_NAME")) {
			holder = new FaceViewHolder();
			convertView = inflater.inflate(R.layout.item_face, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_iv_face);
			convertView.setTag(holder);
		} else {
			holder = (FaceViewHolder) convertView.getTag();
		}

		// The "EMOJI_DELETE_NAME" entry is always freshly inflated and leaves the image as the
		// layout set it.
		if (!name.equals("EMOJI_DELETE_NAME")) {
			// A null or empty name clears the image, so a reused cell does not keep an earlier
			// expression.
			if (TextUtils.isEmpty(name)) {
				holder.image.setImageDrawable(null);
			} else {
				// The name is stored as the image view's tag alongside its bitmap.
				holder.image.setTag(name);
				holder.image.setImageBitmap(SpanFactory.getInstance().getExpressionBitmap(name));
			}
		}

		return convertView;
	}

	class FaceViewHolder {
		public ImageView image;
	}
}
