/*
 * Shows the user's home page. onCreateView inflates the layout, and onViewCreated gathers the five
 * menu items into a list, fills the header with the app icon as avatar, a completion text and a
 * progress ring, and wires the quit and header clicks. The host activity must implement
 * OnMyInfoClickListener, which onAttach enforces. onClick forwards each recognised view id to the
 * matching callback.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.view.MyInfoItemInterView;
import com.miralor.noodles.mobile.stu.ui.view.ProgressPhoto;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * 
 * <p>
 * 我的主页.
 * </p>
 * 
 */
public class MyInfoFragment extends RoboFragment implements View.OnClickListener {
	/**
	 * 与Activity进行交互的接口
	 * 
	 */
	public interface OnMyInfoClickListener {
		void onEnterpriseTestClick();

		void onMyMessageClick();

		void onSendMoneyClick();

		void onSendHistoryClick();

		void onMyCollectionClick();

		void onHeadImageClick();

		void onSettingClick();

		void onQuitClick();
	}

	@InjectView(R.id.myInfo_head_layout)
	private LinearLayout headLayout;
	@InjectView(R.id.head_photo)
	private ProgressPhoto headPhoto;
	@InjectView(R.id.myInfo_name)
	private TextView name;
	@InjectView(R.id.myInfo_ratio)
	private TextView ratio;
	@InjectView(R.id.myInfo_quit)
	private TextView quit;

	@InjectView(R.id.myInfo_enterprise_test)
	private MyInfoItemInterView enterpriseTest;
	@InjectView(R.id.myInfo_message)
	private MyInfoItemInterView myMessage;
	@InjectView(R.id.myInfo_money)
	private MyInfoItemInterView sendMoney;
	@InjectView(R.id.myInfo_collection)
	private MyInfoItemInterView myCollection;
	@InjectView(R.id.myInfo_setting)
	private MyInfoItemInterView setting;
	@InjectView(R.id.myInfo_gender)
	private TextView gender;
	@InjectView(R.id.myInfo_location)
	private TextView location;

	private List<MyInfoItemInterView> itemList = new ArrayList<MyInfoItemInterView>();

	public static MyInfoFragment newInstance() {
		return new MyInfoFragment();
	}

	/**
	 * This is set in onAttach to the host activity, so every click path relies on attach having
	 * run first.
	 */
	private OnMyInfoClickListener onNavigationClickListener;

	public MyInfoFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attach fails early with ClassCastException when the host lacks the callback interface,
		// rather than on the first click.
		if (!(activity instanceof OnMyInfoClickListener)) {
			throw new ClassCastException("OnMyInfoClickListener");
		}
		onNavigationClickListener = (OnMyInfoClickListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载布局文件
		return inflater.inflate(R.layout.fragment_myinfo_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initList();
		initHeadInfo();
		// Quit and header are wired here because initList covers only the five menu items.
		quit.setOnClickListener(this);
		headLayout.setOnClickListener(this);
	}

	/**
	 * Clears the field list before adding, so a second view creation on the same instance
	 * holds only the current items.
	 */
	private void initList() {
		itemList.clear();
		itemList.add(enterpriseTest);
		itemList.add(myMessage);
		itemList.add(myCollection);
		itemList.add(sendMoney);
		itemList.add(setting);
		// Indexes follow the add order above: index 1 is myMessage and index 3 is sendMoney, so
		// these two get the update state. Reordering the adds changes which items are flagged.
		itemList.get(1).setUpdateState(true);
		itemList.get(3).setUpdateState(true);
		// The fragment itself listens to every item, and onClick tells the items apart by view id.
		for (int i = 0; i < itemList.size(); i++) {
			itemList.get(i).setOnClickListener(this);
		}
	}

	/**
	 * Called from onViewCreated after initList. It decodes the app icon resource as the avatar on
	 * each view creation and gives it to the progress photo with a ring width of 3 and progress of
	 * 90.
	 */
	private void initHeadInfo() {
		// TODO 获取服务器上数据
		Bitmap avatar = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.app_icon);
		ratio.setText("简历完成度85%");
		headPhoto.setProgressWidth(3);
		headPhoto.setSourceBitmap(avatar);
		headPhoto.setCurrentProgress(90);
		headPhoto.setShowProgress(true);
	}

	@Override
	public void onClick(View view) {
		// Items, quit and header all share this handler, and an id outside the seven cases is
		// ignored. For example, tapping the myInfo_money item calls onSendMoneyClick.
		switch (view.getId()) {
		case R.id.myInfo_enterprise_test:
			onNavigationClickListener.onEnterpriseTestClick();
			break;
		case R.id.myInfo_message:
			onNavigationClickListener.onMyMessageClick();
			break;
		case R.id.myInfo_collection:
			onNavigationClickListener.onMyCollectionClick();
			break;
		case R.id.myInfo_money:
			onNavigationClickListener.onSendMoneyClick();
			break;
		case R.id.myInfo_setting:
			onNavigationClickListener.onSettingClick();
			break;
		case R.id.myInfo_quit:
			onNavigationClickListener.onQuitClick();
			break;
		case R.id.myInfo_head_layout:
			onNavigationClickListener.onHeadImageClick();
			break;
		default:
			break;
		}
	}
}
