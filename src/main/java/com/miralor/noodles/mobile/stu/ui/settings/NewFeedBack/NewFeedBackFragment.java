/*
 * Shows a two-way feedback conversation and keeps it current. onCreate copies contact details from
 * AppContext.resume into the feedback agent's user info and uploads it off the main thread.
 * onViewCreated then builds a main-thread handler, starts a thread that posts a sync message to it
 * every second, binds the default conversation to a ReplyAdapter and wires up the input controls.
 * Sending text or an image also goes through that handler, which adds the user reply and then
 * syncs and redraws the list. The handler must exist before the thread starts, because the loop
 * posts to it.
 */
package com.miralor.noodles.mobile.stu.ui.settings.NewFeedBack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import roboguice.inject.InjectView;

public class NewFeedBackFragment extends DialogFragment {
	@InjectView(R.id.fb_reply_refresh)
	private SwipeRefreshLayout refreshLayout;
	@InjectView(R.id.fb_reply_list)
	private ListView mListView;
	@InjectView(R.id.fb_msg)
	private EditText inputEdit;
	@InjectView(R.id.fb_send_btn)
	private Button sendBtn;
	@InjectView(R.id.fb_send_image_btn)
	private ImageButton sendImageBtn;

	private Conversation mConversation;
	private ReplyAdapter replyAdapter;

	private String userPhotoUrl;
	/**
	 * The reply count at the last list refresh. The poll compares against it, so it only redraws
	 * when the count has grown.
	 */
	private int replyAccount;

	private Thread SyncConversationThread;
	/**
	 * The polling loop runs while this is true. onStart, onResume and initThread set it, and
	 * onPause clears it.
	 */
	private boolean threadBool;


	public static final int HANDLE_MASSAGE_SYNC_CONVERSATION = 0;
	public static final int HANDLE_MASSAGE_TYPE_ADD_TEXT_REPLY = 1;
	public static final int HANDLE_MASSAGE_TYPE_ADD_IMAGE_REPLY = 2;
	/**
	 * The handler is static and exposed by getHandler, so code outside this fragment can post
	 * messages to it, such as an image reply with its path in msg.obj.
	 */
	private static Handler mHandler;
	/**
	 * This is the request code for the image picker. onActivityResult matches it.
	 */
	private final int RESULT_LOAD_IMAGE = 1;

	public NewFeedBackFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getActivity().setTitle(R.string.myInfo_feedback);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// This runs before onViewCreated, so userPhotoUrl is already filled in when initDatas
		// passes it to the ReplyAdapter.
		setUserInfo();
	}

	private void setUserInfo(){
		final FeedbackAgent agent = new FeedbackAgent(getActivity());
		UserInfo info = agent.getUserInfo();

		// If the agent has no stored info or contact map yet, empty ones are created, so the puts
		// below always have a map.
		if (info == null)
			info = new UserInfo();

		Map<String, String> contact = info.getContact();

		if (contact == null)
			contact = new HashMap<>();

		String email = "";
		String phone = "";
		String address = "";
		String name = "";

		Resume resume;
		if ((resume = AppContext.resume) != null){
			email = resume.getEmail();
			phone = resume.getPhone();
			address = resume.getCity() == null ? "" : resume.getCity().getName();
			name = resume.getName();
			userPhotoUrl = resume.getImg();
		}

		// Only non-empty values are written. A key the resume lacks, or a missing resume, leaves
		// any value already in the agent's map unchanged.
		if (!TextUtils.isEmpty(name))
			contact.put("name", name);

		if (!TextUtils.isEmpty(email))
			contact.put("email", email);

		if (!TextUtils.isEmpty(phone))
			contact.put("phone", phone);

		if (!TextUtils.isEmpty(address))
			contact.put("address", address);

		info.setContact(contact);
		info.setAgeGroup(1);
		info.setGender("male");

		agent.setUserInfo(info);

		// The upload runs on its own thread so it does not block the UI thread in onCreate.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				agent.updateUserInfo();
			}
		});

		thread.start();
	}

	@Override
	public void onStart() {
		super.onStart();
		threadBool = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared on pause, so the polling loop ends after its current sleep; onResume sets the
		// flag again and starts a new thread if the old one has ended.
		threadBool = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		threadBool = true;
		// A thread is started only when the old one has ended. After a pause and resume inside one
		// sleep, the old loop sees the flag back at true and keeps running.
		if (SyncConversationThread == null || !SyncConversationThread.isAlive()) {
			initThread();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.feedback_new_fragment, container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The handler comes first because the thread posts to it. initDatas must run before the
		// first sync because it sets mConversation.
		initHandler();
		initThread();
		initDatas();
		initListener();

		//开始同步一次
		syncAndRefresh();
	}

	private void initHandler(){
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
					case HANDLE_MASSAGE_SYNC_CONVERSATION :
						// This syncs without touching the UI, then checks the list size. For
						// example, with replyAccount 3 and the list now 4, it calls
						// syncAndRefresh, whose callback sets replyAccount to 4.
						syncOnly();
						if(mConversation.getReplyList().size() > replyAccount){
							syncAndRefresh();
						}
						break;
					case HANDLE_MASSAGE_TYPE_ADD_TEXT_REPLY:
						// The text is read before the field is cleared. Clearing first would send
						// an empty reply.
						String content = inputEdit.getText().toString();

						inputEdit.getEditableText().clear();
						mConversation.addUserReply(content);
						syncAndRefresh();
						break;
					case HANDLE_MASSAGE_TYPE_ADD_IMAGE_REPLY:
						// An image reply has empty text. msg.obj is cast to String and passed as
						// the image argument, with type "image_reply" and -1.
						mConversation.addUserReply("", (String) msg.obj, "image_reply", -1);
						syncAndRefresh();
						break;
					default:
						break;
				}

			}
		};
	}

    public static Handler getHandler(){
        return mHandler;
    }

	private void initThread(){
		threadBool = true;
		SyncConversationThread = new Thread(){
			@Override
			public void run() {
				try {
					while(threadBool){
						// The thread sleeps before each post, so the first poll comes one second
						// after start. The flag is checked again only after the message is posted.
						Thread.sleep(1000);
						Message msg = new Message();
						msg.what = HANDLE_MASSAGE_SYNC_CONVERSATION;
						mHandler.sendMessage(msg);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		SyncConversationThread.start();
	}

	private void initDatas(){
		FeedbackAgent agent = new FeedbackAgent(getActivity());
		mConversation = agent.getDefaultConversation();
		replyAdapter = new ReplyAdapter(getActivity(), mConversation,userPhotoUrl);

		// This is the baseline count, so the first poll refreshes only when replies beyond the
		// loaded ones arrive.
		replyAccount = mConversation.getReplyList().size();

		View welcome_view = LayoutInflater.from(getActivity()).inflate(R.layout.feedback_welcome, null, false);

		// The welcome header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(welcome_view);

		mListView.setAdapter(replyAdapter);
		
	}

	private void initListener(){
		inputEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The check uses trimmed text, so whitespace-only input still shows the image
				// button instead of send.
				if(TextUtils.isEmpty(inputEdit.getText().toString().trim())){
					sendImageBtn.setVisibility(View.VISIBLE);
					sendBtn.setVisibility(View.GONE);
				}else{
					sendImageBtn.setVisibility(View.GONE);
					sendBtn.setVisibility(View.VISIBLE);
				}

			}
		});


		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connected network it shows a toast and posts nothing, so the typed
				// text stays in the field.
				if(!checkNetworkAvailable(getActivity())){
					ToastUtils.show(getActivity(), "网络异常");
					return ;
				}
				Message msg = new Message();
				msg.what = HANDLE_MASSAGE_TYPE_ADD_TEXT_REPLY;

				mHandler.sendMessage(msg);
			}
		});
		sendImageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!checkNetworkAvailable(getActivity())){
					ToastUtils.show(getActivity(), "网络异常");
					return ;
				}
				// This asks the system picker for an item from external images storage. The result
				// comes back in onActivityResult under RESULT_LOAD_IMAGE.
				Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  

				startActivityForResult(i, RESULT_LOAD_IMAGE);  
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				syncAndRefresh();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data); 

		// Only a successful result for this picker request, with data present, goes on.
		if (resultCode == Activity.RESULT_OK && requestCode == RESULT_LOAD_IMAGE && data != null) {

			if(ImageTool.isImage(getActivity(),data.getData()))
			{
				// Each pick gets a fresh name: "R" followed by a random UUID.
				ImageTool.saveReplyImage(getActivity(), data.getData(), "R" + UUID.randomUUID().toString());
			}else{
				ToastUtils.show(getActivity(), "目前暂不支持视频反馈");
			}

		}
	}

	private void syncAndRefresh(){
		//刷新conversation
		mConversation.sync(new SyncListener() {
			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
				// When replies arrive, this stops the swipe spinner, redraws the list, scrolls and
				// resets the baseline count that the poll compares against.
				refreshLayout.setRefreshing(false);
				replyAdapter.notifyDataSetChanged();
				scrollToBottom();
				replyAccount = mConversation.getReplyList().size();

			}	
			@Override
			public void onSendUserReply(List<Reply> replyList) {
				
			}
		});
	}
	private void scrollToBottom(){
		mListView.setSelection(mListView.getBottom());
	}
	private void syncOnly(){
		// Both callbacks are empty, so this sync changes no UI and leaves replyAccount unchanged.
		mConversation.sync(new SyncListener() {
			@Override
			public void onReceiveDevReply(List<Reply> replyList) {

			}	
			@Override
			public void onSendUserReply(List<Reply> replyList) {

			}
		});
	}

	/**
	 * Returns true at the first network that is connected and is Wi-Fi or mobile. It returns false
	 * if there is no ConnectivityManager, the array is null, or no network matches.
	 */
	public static boolean checkNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
							//wifi
							return true;
						} else if (info[i].getType() == ConnectivityManager.TYPE_MOBILE) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
