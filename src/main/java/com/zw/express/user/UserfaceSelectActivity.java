/*
 * Shows 17 built-in avatars in a grid and lets the user pick one; the choice is saved locally
 * under "userface" at once and then sent to the server. The activity and the adapter share mList.
 * refreshView marks the entry whose number equals mAvatar, saves mAvatar and redraws the grid. A
 * tap sets mAvatar, calls refreshView, then calls updateUserFace, whose reply arrives in mHandler.
 * If the server answers with a nonzero code, the number kept in mAvatarPre is written back to
 * SPHelper.
 */
package com.zw.express.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.common.FragmentActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.json.JSONObject;

public class UserfaceSelectActivity extends ActivityBase {

	/**
	 * These what-codes are passed to netTool so it can route the reply to mHandler.
	 */
	private static final int MSGTYPE_FAIL = 0;
	private static final int MSGTYPE_UPDATEUSERFACE_SUCC = 1;


	private ImageView mBackImg;
	private TextView mTitleText;
	private GridView mGridView;

	private UserfaceSelectGridviewAdapter mAdapter;
	private List<UserFaceItem> mList = new ArrayList<UserFaceItem>();


	/**
	 * mAvatarPre keeps the number loaded at start, so a rejected change can be reverted in
	 * storage. Both fields stay -1 when nothing is stored, which matches no item and is never
	 * saved.
	 */
	private int mAvatarPre = -1;
	private int mAvatar = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.userface_select_view);
		
		// initData must run before initView, because initView hands mAdapter to the grid and
		// mAdapter is only created in initData.
		initData();
		initView();
		refreshView();
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onFinish();
			}
		});
		mTitleText = (TextView) findViewById(R.id.title_text);
		mGridView = (GridView) findViewById(R.id.userface_gridview);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		String userface = SPHelper.getInstance().getDataString("userface");
        if (userface != null && userface.length() > 0) {
            // Integer.valueOf throws NumberFormatException if the stored text is not a whole
            // number.
            mAvatar = Integer.valueOf(userface);
            mAvatarPre = mAvatar;
        }
		
		// The numbers 1 to 17 are what gets stored and sent; each one is paired with its own
		// drawable.
		mList.add(new UserFaceItem(1, R.drawable.portrait_1, false));
		mList.add(new UserFaceItem(2, R.drawable.portrait_2, false));
		mList.add(new UserFaceItem(3, R.drawable.portrait_3, false));
		mList.add(new UserFaceItem(4, R.drawable.portrait_4, false));
		mList.add(new UserFaceItem(5, R.drawable.portrait_5, false));
		mList.add(new UserFaceItem(6, R.drawable.portrait_6, false));
		mList.add(new UserFaceItem(7, R.drawable.portrait_7, false));
		mList.add(new UserFaceItem(8, R.drawable.portrait_8, false));
		mList.add(new UserFaceItem(9, R.drawable.portrait_9, false));
		mList.add(new UserFaceItem(10, R.drawable.portrait_10, false));
		mList.add(new UserFaceItem(11, R.drawable.portrait_11, false));
		mList.add(new UserFaceItem(12, R.drawable.portrait_12, false));
		mList.add(new UserFaceItem(13, R.drawable.portrait_13, false));
		mList.add(new UserFaceItem(14, R.drawable.portrait_14, false));
		mList.add(new UserFaceItem(15, R.drawable.portrait_15, false));
		mList.add(new UserFaceItem(16, R.drawable.portrait_16, false));
		mList.add(new UserFaceItem(17, R.drawable.portrait_17, false));
		
		mAdapter = new UserfaceSelectGridviewAdapter(this);
		mAdapter.setmItemList(mList);

	}

	@Override
	public void refreshView() {

		for (UserFaceItem ufi : mList) {
			// Only one item can match because the numbers are distinct. For example, mAvatar 5
			// marks the fifth item, and -1 marks none.
			if (mAvatar == ufi.avatar) {
				ufi.isSelected = true;
			} else {
				ufi.isSelected = false;
			}
		}
		mAdapter.notifyDataSetChanged();

		// Only positive numbers are saved, so the initial -1 never overwrites storage.
		if (mAvatar > 0) {
			SPHelper.getInstance().addData("userface", mAvatar+"");
		}
		
	}

	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

	private void thisFinish() {
        finish();
        super.onFinish();
	}

	private void updateUserFace() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://service.example/update_user_avatar.php");
            bundle.putBoolean("isDialog", false);
            bundle.putInt("msgsucc", MSGTYPE_UPDATEUSERFACE_SUCC);
            bundle.putInt("msgfail", MSGTYPE_FAIL);
            Bundle param = new Bundle();
            // The avatar number is sent as text in the "param" bundle.
            param.putString("avatar", mAvatar + "");
            bundle.putBundle("param", param);
            FragmentActivityBase.netTool.netRequest(bundle, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// This case has no break, so after the message it continues into default and reaches
			// Handler.handleMessage.
			case MSGTYPE_FAIL:
				UiUtil.show(UserfaceSelectActivity.this, "失败，请检查网络或稍后重试");
			default:
				super.handleMessage(msg);
				break;
			case MSGTYPE_UPDATEUSERFACE_SUCC:
				try {
                    String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					int code = JsonUtil.getInt(jo, "code");
					if (code == 0) {
						UiUtil.show(UserfaceSelectActivity.this, "更换头像成功");
					} else {
						String des = JsonUtil.getString(jo, "message");
						if (des.length() == 0) {
							des = "失败，请检查网络或稍后重试...";
						}
						UiUtil.show(UserfaceSelectActivity.this, des);
						// Only the stored value is reverted; mAvatar and the grid highlight keep
						// the rejected choice.
						SPHelper.getInstance().addData("userface",
								mAvatarPre+"");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * avatar is the avatar number and sid is the drawable shown for it.
	 */
	class UserFaceItem {
		int avatar;
		int sid;
		/**
		 * refreshView rewrites this flag for every item, and getView reads it to show or hide the
		 * check mark.
		 */
		boolean isSelected;

		UserFaceItem(int avatar, int sid, boolean isSelected) {
			this.avatar = avatar;
			this.sid = sid;
			this.isSelected = isSelected;
		}

	}

	class UserfaceSelectGridviewAdapter extends BaseAdapter {

		private Context mContext;
		private List<UserFaceItem> mItemList;

		public UserfaceSelectGridviewAdapter(Context context) {
			this.mContext = context;
		}

		public void setmItemList(List<UserFaceItem> mItemList) {
			this.mItemList = mItemList;
		}

		@Override
		public int getCount() {
			// Returns 0 until setmItemList has been called.
			return mItemList != null ? mItemList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (mItemList != null && mItemList.size() > 0) ? mItemList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vh;
			// Views are recycled through the ViewHolder tag. Each bind resets the image, the check
			// mark and the click listener, so nothing from an earlier position carries over.
			final UserFaceItem ufi = mItemList.get(position);

			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.userface_item_layout, null);
				vh.mBaseLayout = (RelativeLayout) convertView
						.findViewById(R.id.userfaceitem_base_layout);
				vh.mUserfaceImg = (ImageView) convertView
						.findViewById(R.id.userfaceitem_face_img);
				vh.mSelectedImg = (ImageView) convertView
						.findViewById(R.id.userfaceitem_selected_img);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.mUserfaceImg.setImageDrawable(mContext.getResources()
					.getDrawable(ufi.sid));
			if (ufi.isSelected) {
				vh.mSelectedImg.setVisibility(View.VISIBLE);
			} else {
				vh.mSelectedImg.setVisibility(View.GONE);
			}
			vh.mBaseLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The new number is saved and shown by refreshView before the request is sent;
					// an info dialog is then opened.
					mAvatar = ufi.avatar;
					refreshView();
					updateUserFace();
					UiUtil.showInfoDialog(UserfaceSelectActivity.this, "更换头像中...", 500);
				}
			});
			return convertView;
		}

		class ViewHolder {
			RelativeLayout mBaseLayout;
			ImageView mUserfaceImg;
			ImageView mSelectedImg;
		}
	}

}
