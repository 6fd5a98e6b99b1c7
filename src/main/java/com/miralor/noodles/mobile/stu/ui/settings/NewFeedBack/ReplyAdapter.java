/*
 * Turns a feedback Conversation's reply list into list rows, choosing one of two row layouts per
 * reply by whether its type is "dev_reply". Each row's views are looked up once and kept in a
 * holder stored as the view's tag, then refilled whenever the row is reused. Text replies show
 * their content, while image replies load a file path built from the reply id, sized to the
 * shorter screen side. The user's photo is loaded once in the constructor and shared by every user
 * row. A timestamp shows on the first row and wherever a reply comes more than 100000 ms after the
 * one before it.
 */
package com.miralor.noodles.mobile.stu.ui.settings.NewFeedBack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReplyAdapter extends BaseAdapter {
    private Context mContext;
    private Conversation mConversation;
    private LayoutInflater mInflater;
    private UMengImageLoader mImageLoader;
    /**
     * getViewTypeCount reports 2, so getItemViewType may only return 0 or 1, which are TYPE_DEV
     * and TYPE_USER.
     */
    private final int TYPE_COUNT = 2;
    private final int TYPE_DEV = 0;
    private final int TYPE_USER = 1;
    private Bitmap userPhotoBm;
    private ImageLoader imageLoader;

    public ReplyAdapter(Activity context, Conversation conversation, String userPhotoUrl) {
        super();
        // Holding the application context rather than the Activity keeps the adapter, its inflater
        // and its resource lookups from referencing the Activity.
        mContext = context.getApplicationContext();
        this.mConversation = conversation;
        this.mInflater = LayoutInflater.from(mContext);
        this.mImageLoader = UMengImageLoader.getInstance();
        this.imageLoader = ImageLoader.getInstance();
        // loadImageSync returns only once the image is loaded; when the network check fails,
        // userPhotoBm stays null and setReply falls back to the app icon for user rows.
        if (NewFeedBackFragment.checkNetworkAvailable(mContext)) {
            userPhotoBm = imageLoader.loadImageSync(userPhotoUrl);
        }
    }

    @Override
    public int getCount() {
        return mConversation.getReplyList().size();
    }

    @Override
    public Object getItem(int position) {
        return mConversation.getReplyList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a
        // reply.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "dev_reply", null included, is treated as a user reply.
        return "dev_reply".equals(mConversation.getReplyList().get(position).type) ? TYPE_DEV
                : TYPE_USER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        BaseHolder holder = null;
        Reply reply = mConversation.getReplyList().get(position);
        // The list only hands back a convertView of the same view type, so a reused holder's
        // fields always match the layout it was filled from.
        if (convertView == null) {
            if (getItemViewType(position) == TYPE_DEV) {
                v = mInflater.inflate(R.layout.feedback_reply_text__item_dev, null);
                holder = new BaseHolder();
                holder.fillDev(v);
            } else {
                v = mInflater.inflate(R.layout.feedback_reply_item_user, null);
                holder = new BaseHolder();
                holder.fillUser(v);
            }
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (BaseHolder) convertView.getTag();
        }
        // Photo and date are set on every bind because a recycled row still shows the previous
        // reply's state.
        holder.setReply(reply, position);
        if ("text_reply".equals(reply.content_type)) {
            holder.replyContent.setVisibility(View.VISIBLE);
            holder.replyPic.setVisibility(View.GONE);
            holder.replyContent.setText(reply.content);
        } else if ("image_reply".equals(reply.content_type)) {
            holder.replyContent.setVisibility(View.GONE);
            holder.replyPic.setVisibility(View.VISIBLE);
            // The image path comes from the reply id, and the shorter screen side is passed as the
            // size.
            mImageLoader.loadImage(
                    FileUtil.getImagePathWithName(mContext, reply.reply_id),
                    holder.replyPic,
                    getScreenWidth(mContext));
        }
        return v;
    }

    private int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Taking the smaller side gives the same value in both orientations, for example 1080 on a
        // 1080x1920 screen.
        return dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
    }

    /**
     * Caches a row's four views; fillDev or fillUser picks the view ids that match the inflated
     * layout.
     */
    private class BaseHolder {
        TextView replyDate;
        ImageView userPhoto;
        TextView replyContent;
        ImageView replyPic;
        Reply reply;

        public void fillDev(View v) {
            replyDate = (TextView) v.findViewById(R.id.fb_date_dev);
            userPhoto = (ImageView) v.findViewById(R.id.fb_photo_dev);
            replyContent = (TextView) v.findViewById(R.id.fb_text_dev);
            replyPic = (ImageView) v.findViewById(R.id.fb_img_dev);
        }

        public void fillUser(View v) {
            replyDate = (TextView) v.findViewById(R.id.fb_date_user);
            userPhoto = (ImageView) v.findViewById(R.id.fb_photo_user);
            replyContent = (TextView) v.findViewById(R.id.fb_text_user);
            replyPic = (ImageView) v.findViewById(R.id.fb_img_user);
        }

        public void setReply(Reply reply, int position) {
            this.reply = reply;
            if ("dev_reply".equals(reply.type)) {
                userPhoto.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.app_icon));
                userPhoto.setBackgroundResource(R.drawable.fb_corner_bg);
            } else {
                if(userPhotoBm!=null){
                    // A rounded copy with radius 20 is made from the shared bitmap on each bind.
                    userPhoto.setImageBitmap(UMengImageLoader.getRoundedCornerBitmap(userPhotoBm, 20));
                }else{
                    userPhoto.setImageDrawable(mContext.getResources().getDrawable(
                            R.drawable.app_icon));
                    userPhoto.setBackgroundResource(R.drawable.fb_corner_bg);
                }
            }
            // created_at is used as epoch milliseconds.
            Date d = new Date(reply.created_at);
            // The pattern has no year and uses the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            if (position == 0) {
                replyDate.setVisibility(View.VISIBLE);
                replyDate.setText(sdf.format(d));
            } else if (position < mConversation.getReplyList().size()) {
                Reply prevReply = mConversation.getReplyList().get(position - 1);
                if (reply.created_at - prevReply.created_at > 100000) {
                    replyDate.setVisibility(View.VISIBLE);
                    replyDate.setText(sdf.format(d));
                } else {
                    replyDate.setVisibility(View.GONE);
                }
            }
        }
    }
}
