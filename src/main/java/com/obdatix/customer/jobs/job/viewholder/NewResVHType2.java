/*
 * Binds a JumpEntity to one icon cell: its title, an image loaded through ImageLoader, and a tap
 * that hands the entity to JumpHelper. Every bind also resizes the cell to an equal share of the
 * row width.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.commonadapter.BaseViewHolder;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.route.helper.JumpHelper;
import com.obdatix.customer.jobs.R;

import app.main.common.util.DensityUtil;
import app.support.image.ImageLoader;

/** One category icon of the category row (a tap opens its target); the row's width is shared by its items. */
public class NewResVHType2 extends BaseViewHolder<JumpEntity> {
    private final ImageView icon;
    private final TextView name;
    private final ViewGroup parent;

    public NewResVHType2(Context context, ViewGroup parent) {
        super(context, parent, R.layout.home_item_res_type2);
        this.parent = parent;
        icon = itemView.findViewById(R.id.iv_res_icon);
        name = itemView.findViewById(R.id.tv_res_name);
    }

    public interface Callback {
        int getItemCount();
    }

    @Override
    public void onBindViewHolder(JumpEntity entity, int position) {
        int count = holderCallback != null ? ((Callback) holderCallback).getItemCount() : 0;
        // Before the parent is laid out its width is 0, so the screen width is used in its place.
        int width = parent.getWidth() > 0 ? parent.getWidth() : DensityUtil.getScreenWidth(context);
        // Integer share: a 1080-pixel row with 7 items gives 154-pixel cells and leaves 2 pixels
        // over; with no callback or no items the width is left as it was.
        if (count > 0) itemView.getLayoutParams().width = width / count;
        name.setText(entity.title);
        ImageLoader.getLoader().displayImage(icon, entity.image);
        itemView.setOnClickListener(v -> JumpHelper.jump(context, entity));
    }
}
