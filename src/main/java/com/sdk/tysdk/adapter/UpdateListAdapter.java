/*
 * Shows a list of update notes, one string per row, in a single text view each. Rows are recycled
 * through a holder stored in the view's tag.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;

public class UpdateListAdapter  extends BaseAdapter{

	Context mContext;
	ArrayList<String> mUpdateContent;
	
	public UpdateListAdapter(Context mContext,ArrayList<String> mUpdateContent){
		this.mContext = mContext;
		this.mUpdateContent = mUpdateContent;
	}

	@Override
	public int getCount() {
		return mUpdateContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mUpdateContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    UpdateHolder holder;
		// The list is read by index with no null check, so it must be non-null; an empty list
		// gives zero rows.
		if (convertView == null) {
			holder = new UpdateHolder();
			convertView = View.inflate(mContext, Ry.layout.tysdkn_up_notice_top_listview, null);
			holder.contentTv = convertView.findViewById(Ry.id.tysdkn_update_content);

			convertView.setTag(holder);
		} else {
			holder = (UpdateHolder) convertView.getTag();
		}
		String content = mUpdateContent.get(position);
      
        holder.contentTv.setText(content);
		return convertView;
	}
	
	class UpdateHolder {
        TextView contentTv;
    }

}
