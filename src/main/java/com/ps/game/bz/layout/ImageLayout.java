/*
 * Wraps a two-dimensional grid of ImageViews in nested LinearLayouts: one vertical column holding
 * one horizontal row per outer array entry, each row holding that entry's non-null views at their
 * natural size. The grid is laid out once, from the constructor.
 */
package com.ps.game.bz.layout;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageLayout extends LinearLayout{
	
	private Context mContext;
	private ImageView[][] views;
	private int width;
	private int height;

	public  ImageLayout(Context context,ImageView[][] views) {
		super(context);
		this.views = views;
		mContext = context;
		/**默认使用灵活布局的方法****/
		setLinearContent();
	}
	
	private void setLinearContent(){
		LinearLayout linear = new LinearLayout(mContext);
		linear.setOrientation(LinearLayout.VERTICAL);
		for(int i=0;i<views.length;i++){
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for(int j=0,length=views[i].length;j<length;j++){
				ImageView img = views[i][j];
				if(img == null)
					continue;
				// Each view must have no parent yet, since addView throws if it has one; callers
				// therefore build fresh ImageViews before every new layout.
				row.addView(img, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			linear.addView(row);
		}
		addView(linear);
	}
	/**绝对布局的方式，未被使用**/
	@SuppressWarnings("deprecation")
	private void setAbsoluteContent(){
		AbsoluteLayout linear = new AbsoluteLayout(mContext);
	}
}
