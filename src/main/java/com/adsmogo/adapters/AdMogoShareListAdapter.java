/*
 * Lists the activities that can receive a plain-text share of an ad link, one row per activity,
 * for a list widget. The constructor resolves them once through the PackageManager. getView
 * rebuilds each row from the stored ResolveInfo and a cloned send intent. Tapping a row highlights
 * it and starts that intent with the row's component set. context must be an Activity, because row
 * building casts it to one to get the screen density.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsmogo.model.obj.AdsMogogShareItem;
import com.adsmogo.util.AdsMogoScreenCalc;

import java.util.ArrayList;
import java.util.List;

public class AdMogoShareListAdapter extends BaseAdapter {
    public AdMogoShareListAdapter(Context context, String adLink) {
		  this.context = context;
		  this.adLink = adLink;
		  this.packageManager = (this.context == null) ? null : this.context.getPackageManager();
		  // Built once here, so apps installed later are not listed; a null context, link or
		  // package manager leaves itemList null and getCount() returns 0.
		  this.itemList = getAllShareApp();
	}
	Context context;
    private ArrayList itemList;
    
    /**
     * Tag stored with every share item created in getAllShareApp and handed back through getView.
     */
    private static final int SHARE_MODEL_EMAIL = 0x200;
    private static final int SHARE_MODEL_BROWSER = 0x201;

    private PackageManager packageManager;
    private String adLink;

	private ArrayList getAllShareApp(){
        if(context == null || adLink == null || packageManager == null)
                return null;
        
        // The subject is empty and the ad link is the body text; only activities that match this
        // send intent are listed.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, adLink);
        ArrayList arrayList = new ArrayList();
        
        List<ResolveInfo> packList = packageManager.queryIntentActivities(shareIntent, 0);//得到系统可以分享的Activity列表
        System.out.println(">>>>>>>>>>>>>>>>>packList>"+packList.size());
        for (ResolveInfo ri : packList) {
                // Each item gets its own clone, so setting a component on one row's intent leaves
                // the other rows and the template unchanged.
                arrayList.add(new AdsMogogShareItem(ri, (Intent) shareIntent.clone(), SHARE_MODEL_EMAIL));
        }
        return arrayList;
	}
	private LinearLayout getViewByResolveInfo(final ResolveInfo info, final Intent intent, int type){
		// Pins the intent to this one activity, so the tap opens it directly instead of offering a
		// chooser.
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        
		double screenDensity = AdsMogoScreenCalc.getDensity((Activity) context);
		
        // Icon and text sizes come from AdsMogoScreenCalc using the device density, and are
        // truncated to int when used as layout sizes.
        double iconSize = AdsMogoScreenCalc.convertToScreenPixels(40, screenDensity);
        double textHeight = AdsMogoScreenCalc.convertToScreenPixels(25, screenDensity);
        
        LinearLayout itemViewLL = new LinearLayout(context);
        itemViewLL.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
        itemViewLL.setOrientation(LinearLayout.HORIZONTAL);
        
        ImageView shareIcon = new ImageView(context);
        shareIcon.setImageDrawable(info.loadIcon(packageManager));
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams((int)iconSize, (int)iconSize); 
        lparam.gravity = Gravity.CENTER_VERTICAL;
        lparam.setMargins(0, 0, 15, 0);
        itemViewLL.addView(shareIcon, lparam);
        
        TextView shareName = new TextView(context);
        shareName.setText(info.loadLabel(packageManager));
        shareName.setTextSize(15);
        shareName.setSingleLine(true);
        shareName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shareName.setGravity(Gravity.CENTER_VERTICAL);
        
        lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)textHeight); 
        lparam.gravity = Gravity.CENTER_VERTICAL;
        itemViewLL.addView(shareName, lparam);
        
        
        ImageView nextIcon = new ImageView(context);
        nextIcon.setImageDrawable(new BitmapDrawable(getClass().getResourceAsStream("/com/adsmogo/assets/webview_item_icon.png")));
        // The arrow is wrapped in a RelativeLayout that fills the rest of the row, so it can sit
        // at the right edge, vertically centered.
        RelativeLayout nextIconLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams i2Rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        i2Rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        i2Rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        nextIconLayout.addView(nextIcon, i2Rlp);
        lparam = new LinearLayout.LayoutParams(
     		   LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
     		lparam.gravity = Gravity.CENTER_VERTICAL;
     		itemViewLL.addView(nextIconLayout, lparam);
     		itemViewLL.setPadding(30, 7, 30, 7);
        
        // The tag carries the intent to the click listener, which reads it back from the clicked
        // view.
        itemViewLL.setTag(intent);

        // Loaded once per row and set as the row background on tap, just before the target
        // activity starts.
        final BitmapDrawable background = new BitmapDrawable(getClass().getResourceAsStream("/com/adsmogo/assets/webview_item_selected.png"));
        itemViewLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				view.setBackgroundDrawable(background);
				context.startActivity((Intent) view.getTag());
			}
		});

		return itemViewLL;
	}
	
	@Override
	public int getCount() {
        return itemList == null ? 0 : itemList.size();
	}
	
	@Override
	public Object getItem(int position) {
        // Returns the position itself rather than the share item.
        return position;
	}
	
	@Override
	public long getItemId(int position) {
        return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is built on every call. itemList must be non-null
        // here, which holds because getCount() returns 0 when it is null.
        AdsMogogShareItem item = (AdsMogogShareItem)itemList.get(position);
        return getViewByResolveInfo(item.getResolveInfo(), item.getIntent(), item.getType());
	}
}
