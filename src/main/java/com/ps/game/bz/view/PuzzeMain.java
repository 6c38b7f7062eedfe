/*
 * Runs a tile-swap puzzle. Each level image is cut into a (level+1)-square grid of screen-scaled
 * tiles, which are shuffled and shown through ImageLayout. Two taps pick two cells; if they are
 * orthogonal neighbours, their bitmaps and arrImg entries swap and the layout is rebuilt,
 * otherwise an error dialog shows. The board is solved when every arrImg entry equals its own
 * index. A dialog then either starts the next level through initLevel or finishes the activity.
 */
package com.ps.game.bz.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ps.game.bz.R;
import com.ps.game.bz.layout.ImageLayout;

public class PuzzeMain extends Activity {
	private int image;
	private int height;
	private int width;
	float widthScreen;
	float heightScreen;
	int blockWidth;
	int blockHeight;
	/**锁定游戏几乘以几***/
	private int numLines;
	/**记录对应图片view的位置关系***/
	private ImageView[][] views;
	/**通过拆分后存在的bitmap－只不过是布局不同显示而已***/
	private Bitmap[][] bits;
	/**
	 * arrImg[k] is the ordered-tile index shown in cell k = row*(numLines+1)+col; on a 3×3 board,
	 * arrImg[4] = 0 means the centre cell holds the top-left tile.
	 */
	private int[] arrImg;
	private Bitmap map;
	float scaleWidth;
	float scaleHeight;
	
	private static final int MOVE_ERROR_DIALOG=1;
	private static final int NEXT_LEVEL_DIALOG=2;
	private static final int ALL_PASSED_DIALOG=3;
	private int currentLvl;
	/**
	 * 0 before a first tap, 1 after it; firstPoint holds that tap's row and column until the
	 * second tap.
	 */
	private int clickNum = 0 ;
	private Point firstPoint;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		currentLvl = 1;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏变量
		// Must run before any setContentView, which initLevel calls next.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
		initLevel(currentLvl);
	}
	
	//初始化关卡
	private void initLevel(int level){
		switch(level){
		case 1:
			image = R.drawable.level1;
			break;
		case 2:
			image = R.drawable.level2;
			break;
		case 3:
			image = R.drawable.level3;
			break;
		case 4:
			image = R.drawable.level4;
		}
		currentLvl = level;
		// numLines equals the level, so level 1 is a 2×2 board and level 4 is 5×5.
		numLines = level;
		arrImg = new int[(numLines+1)*(numLines+1)];
		
		 // The first decode only fills outWidth and outHeight; the second decodes the full bitmap
		 // at sample size 1.
		 BitmapFactory.Options opts = new BitmapFactory.Options();    
	     opts.inJustDecodeBounds = true;
	     BitmapFactory.decodeResource(this.getResources(), image, opts);
	     opts.inSampleSize = 1;
	     opts.inJustDecodeBounds = false; 
	     
	     map = BitmapFactory.decodeResource(getResources(),image,opts);
	     width = map.getWidth();
	     height = map.getHeight();
		//获取屏幕大小
	   	DisplayMetrics display = this.getResources().getDisplayMetrics();
	   	widthScreen = display.widthPixels;
	   	heightScreen = display.heightPixels;
	     //缩放比
	   	scaleWidth = widthScreen / opts.outWidth;
	   	scaleHeight = heightScreen / opts.outHeight;
	     //每行的长/每行的高
	   	blockWidth = width / (numLines+1);
		blockHeight = height / (numLines+1);
		
		//产生随机序列
		ProductRandomArr();
		//第一次进入游戏显示, 读出图片内容并显示-主线
		readyImageContent();
		ImageLayout lay = new ImageLayout(this,views);
		setContentView(lay);
	}
	
	//准备所有view对象及其对应的bitmap
	private void readyImageContent(){
		Matrix matrix = new Matrix();
		views = new ImageView[numLines+1][numLines+1];
		bits = new Bitmap[numLines+1][numLines+1];
		
		matrix.postScale(scaleWidth,scaleHeight);
    //将bitmap进行按顺序分解排放并显示-准备相应的bitmap
    	  Bitmap[][] orderedBits = new Bitmap[numLines+1][numLines+1];
        int x,y;
      for(int i = 0;i < (numLines+1);i++){
  			for(int j = 0;j <(numLines+1);j++){
  				x = j * blockWidth;
  				y = i * blockHeight;
  				// The block is cut in source pixels, then scaled by the matrix.
  				Bitmap block = Bitmap.createBitmap(map,x,y,blockWidth,blockHeight,matrix,true);
  				orderedBits[i][j] = block;
  			}
  			
  		}
    //按照随机序列打乱顺序
      for(int i=0;i<arrImg.length;i++){
			// The tile index becomes a source row and column: on a 3×3 board, 5 gives row 1,
			// column 2.
			int x1 = arrImg[i]/(numLines+1);
			int y1 = arrImg[i]%(numLines+1);
			int x2 = i/(numLines+1);
			int y2 = i%(numLines+1);
			bits[x2][y2] = orderedBits[x1][y1];
		}
		
    //直接利用拆分好的小块重新布局
		for(int i=0;i<bits.length;i++){
			for(int j=0;j<bits[i].length;j++){
				ImageView img = new ImageView(this);
				//读取bitmap
				BitmapDrawable bit = new BitmapDrawable(bits[i][j]);
				img.setImageDrawable(bit);
				img.setScaleType(ImageView.ScaleType.FIT_XY );
				img.setOnClickListener(OnClickImageView);
				views[i][j] = img;
			}
		}
	}
	
	private View.OnClickListener OnClickImageView = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			//单击图片与点击图片位置变换是原理是通过位置来交换的
			if(clickNum == 0){
				for(int i=0;i<views.length;i++){
					boolean isBreak = false;
					for(int j = 0;j < views[i].length;j++){
						ImageView img = views[i][j];
						if(img == v){
							firstPoint = new Point(i,j);
							clickNum++;
							isBreak = true;
							break;
						}
					}
					if(isBreak)
						break;
				}
			}else {
				// Second tap: any tap on a board view hands both cells to changeBitmapPosition and
				// resets the tap state, whether or not the move is allowed.
				for(int i=0;i<views.length;i++){
					for(int j = 0;j < views[i].length;j++){
						ImageView img = views[i][j];
						if(img == v){
							// firstPoint is null only when the first click found no view, so the second
							// click then does nothing.
							if(firstPoint != null){
								changeBitmapPosition(firstPoint.x,firstPoint.y,i,j);
								firstPoint = null;
								clickNum = 0;
							}
						}
					}
				}
				
				
			}
			
		}
		
	};
	/**
	 * 该方法是随机产出图片的拼装顺序
	 */
	private void ProductRandomArr(){
		//获取总的游戏分块图片数
		int imgLen = (numLines+1)*(numLines+1);
		int[] arrInt = new int[imgLen];
		for(int i=0;i<imgLen;i++){
			arrInt[i] = i;
		}
		int len = imgLen;
		for(int i=0;i<imgLen;i++){
			// Picks one of the len values not yet used, then shifts the tail left to remove it:
			// from [0,1,2,3], index 2 gives arrImg[0] = 2 and leaves [0,1,3,3] with len 3.
			int index = (int) Math.floor(Math.random() * len);
			arrImg[i] = arrInt[index];
			for(int j=index;j<arrInt.length-1;j++){
				arrInt[j] = arrInt[j+1];
			}
			len--;
		}
	}
	/***
	 * 判断是否拼装完成
	 */
	private boolean JudgeComplete(){
		// Stays true only if every entry equals its own index; the loop stops at the first
		// mismatch.
		boolean complete = false;
		for(int i=0;i<(numLines+1)*(numLines+1);i++){
			if(arrImg[i] != i){
				complete = false;
				break;
			}else{
				complete = true;
			}
				
		}
		
		return complete;
	}
	/***
	 * 该方法是通过比对x,y,x1,y1的差值来达成移动规则的
	 */
	private void changeBitmapPosition(int x,int y,int x1,int y1){
		Point p1 = null;
		Point p2 = null;
		Bitmap bitF,bitS;
		// The Manhattan distance must be exactly 1: (0,0) and (0,1) swap, while (0,0) and (1,1),
		// or the same cell twice, show the error dialog.
		if((Math.abs(x-x1)+Math.abs(y-y1)) != 1){
			showDialog(MOVE_ERROR_DIALOG);

		}else {
			bitF = null;bitS = null;
			p1 = new Point();
			p2 = new Point();
			// Finds the bitmaps at both cells; p1 and p2 end up equal to the two tapped positions.
			for(int i=0;i<bits.length;i++){
				for(int j=0;j<bits[i].length;j++){
					Bitmap block = bits[i][j];
					if(i == x && j == y){
						bitF = block;
						p1.x = i;
						p1.y = j;
					}else if(i == x1 && j == y1){
						bitS = block;
						p2.x = i;
						p2.y = j;
					}
				}
			}
			bits[p1.x][p1.y] = bitS;
			// arrImg is swapped in step with bits, so JudgeComplete sees the new arrangement.
			int temp = arrImg[p1.x*(numLines+1)+p1.y];
			arrImg[p1.x*(numLines+1)+p1.y] = arrImg[p2.x*(numLines+1)+p2.y];
			bits[p2.x][p2.y] = bitF;
			arrImg[p2.x*(numLines+1)+p2.y] = temp ;
			//交换之后再次显示
			for(int i=0;i<bits.length;i++){
				for(int j=0;j<bits[i].length;j++){
					// New views are made because the old ones are still attached to the previous
					// layout.
					ImageView img = new ImageView(this);
					//读取bitmap
					BitmapDrawable bit = new BitmapDrawable(bits[i][j]);
					img.setImageDrawable(bit);
					img.setScaleType(ImageView.ScaleType.FIT_XY );
					img.setOnClickListener(OnClickImageView);
					views[i][j] = img;
				}
			}
			ImageLayout lay = new ImageLayout(this,views);
			setContentView(lay);
			if(JudgeComplete()){
				// Only when currentLvl is 5 or more does the all-passed dialog show instead.
				if(currentLvl<5)
					showDialog(NEXT_LEVEL_DIALOG);
				else 
					showDialog(ALL_PASSED_DIALOG);
			}
		}
		
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case MOVE_ERROR_DIALOG:
			dialog = buildMoveErrorDialog(this);
			break;
		case NEXT_LEVEL_DIALOG:
			dialog = buildNextLevelDialog(this);
			break;
		case ALL_PASSED_DIALOG:
			dialog = buildAllPassedDialog(this);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
	private AlertDialog buildMoveErrorDialog(Context context) {
		 
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setPositiveButton("亲，不能这样移动哦！", null);
        
        return builder.create();
    }
	private AlertDialog buildNextLevelDialog(Context context) {
		 
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setPositiveButton("恭喜闯关成功,进入下一关！", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// The pre-increment passes the next level, and initLevel replaces the content view
				// with a freshly shuffled board.
				initLevel(++currentLvl);
				
			}});
        
        return builder.create();
    }
	
	private AlertDialog buildAllPassedDialog(Context context) {
		 
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setPositiveButton("恭喜你已经通关！", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Closes the activity after the last level.
				finish();
				
			}});
        
        return builder.create();
    }
}
