/*
 * Cuts a drawable into a square grid of screen-scaled tiles and shows them through ImageLayout
 * with a button under them. Each button press transposes the grid and rebuilds the whole content
 * view. The constructor sizes both arrays before onCreate fills them. The click listener reads
 * bitA, writes a transposed copy and swaps it in.
 */
package com.ps.game.bz.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ps.game.bz.R;
import com.ps.game.bz.layout.ImageLayout;

public class NumActivity extends Activity{
	/**试验使用的图片资源**/
	private int img = R.drawable.title_background;
	private Context mContext;
	/**
	 * One less than the grid side: 3 gives a 4×4 grid of 16 tiles.
	 */
	private int numLines = 3;//分为几行－几*几
	private Bitmap[][] bitA;
	private ImageView[][] imgA;
	public NumActivity(){
		super();
		bitA = new Bitmap[numLines+1][numLines+1];
		imgA = new ImageView[numLines+1][numLines+1];
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		Bitmap imgBitmap = BitmapFactory.decodeResource(getResources(),img);
		
		//原始图片的宽和高
		int width = imgBitmap.getWidth();
		int height = imgBitmap.getHeight();
		
		// Integer division drops leftover pixels: a 402-pixel-wide image gives blockWidth 100, and
		// its last 2 columns are never drawn.
		int blockWidth = width / (numLines+1);
		int blockHeight = height / (numLines+1);
		
		int x,y;
		//将图片分割成4*4 共16块
		Matrix matrix = new Matrix();
		//获取屏幕大小
		DisplayMetrics display = getResources().getDisplayMetrics();
		//缩放比
		float scaleW = (float) display.widthPixels / width;
		// Each tile is scaled by the screen-to-image ratio, so the tiles together span about one
		// screen: a 1080-pixel screen over a 540-pixel image gives scaleW 2.
		float scaleH = (float) display.heightPixels / height;
		matrix.postScale(scaleW,scaleH);
		for(int i = 0;i < (numLines+1);i++){
			for(int j = 0;j <(numLines+1);j++){
				//说明从xy的第几个像素开始进行分割
				x = j * blockWidth;
				y = i * blockHeight;
				Bitmap block = Bitmap.createBitmap(imgBitmap,x,y,blockWidth,blockHeight,matrix,true);
				bitA[i][j] = block;
			}
			
		}
		for(int i=0;i<(numLines+1);i++){
			for(int j=0;j<(numLines+1);j++){
				ImageView imv = new ImageView(this);
				BitmapDrawable bit = new BitmapDrawable(bitA[i][j]);
				imv.setImageDrawable(bit);
				imgA[i][j] = imv;
			}
		}
		ImageLayout lay = new ImageLayout(this,imgA);
		Button button = new Button(this);
		button.setText("hello");
		button.setOnClickListener(OnClickBtn);
		lay.addView(button);
		setContentView(lay);
	}
	private View.OnClickListener OnClickBtn = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Bitmap[][] bitT = new Bitmap[numLines+1][numLines+1];
			for(int i = 0;i < (numLines+1);i++){
				for(int j = 0;j <(numLines+1);j++){
					// Fresh ImageViews are needed because the previous ones still belong to rows
					// of the old layout.
					ImageView imv = new ImageView(mContext);
					BitmapDrawable bit = new BitmapDrawable(bitA[i][j]);
					imv.setImageDrawable(bit);
					
					imgA[j][i] = imv;
					// bitT keeps what is shown, so the next press transposes it again.
					bitT[j][i] = bitA[i][j];
				}
			}
			bitA = bitT;
			
			ImageLayout lay = new ImageLayout(mContext,imgA);
			Button button = new Button(mContext);
			button.setText("hello");
			button.setOnClickListener(OnClickBtn);
			lay.addView(button);
			setContentView(lay);
		}
		
	};
	
}
