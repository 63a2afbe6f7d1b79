/*
 * Builds one comment row and keeps it in step with a UserComment and the current user's
 * DetailInfo. bind fills the row for display. measureFor fills it the same way and measures it
 * off-screen at the fixed itemWidth, so a list can size rows before showing them. toggleVote and
 * setState work on whatever comment the last bind or measureFor stored, so one of those must run
 * first. The vote state is read from AppPrefs by user sid and comment id, while voteCount is
 * changed on the UserComment object itself, so other holders of that object see the new count.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.AvatarImageView;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.ItemDimens;
import com.quadarix.helper.RequestHelper;
import com.quadarix.model.UserComment;
import com.quadarix.model.DetailInfo;

/**
 * Comment row: a full-size background layer under a row holding the avatar and a text column. The
 * text column holds the comment content, an info line and a vote hint.
 */
public class CommentItemView extends FrameLayout {
	private AvatarImageView avatarView;   
	private TextView nameText;
	private TextView infoText;
	private TextView voteText;
	/**
	 * Built once in initViews and reused by measureFor for every comment.
	 */
	private int widthMeasureSpec;
	private int heightMeasureSpec;
	LinearLayout backgroundLayout;
	LinearLayout contentLayout;
	/**
	 * Three spaces between the name or own-comment label and the time in the info line.
	 */
	private String separator = "   ";
	/**
	 * Set only by bind or measureFor; toggleVote and setState need it to be set.
	 */
	UserComment comment;
	/**
	 * Left null by the one-argument constructor until bind or measureFor supplies it.
	 */
	DetailInfo currentUser;
	/**
	 * Sends the vote and cancel requests; each row creates its own instance in initViews.
	 */
	RequestHelper dataHelper;
	
	public CommentItemView(Context context, DetailInfo currentUser) {
		super(context);
		this.currentUser = currentUser;
		initViews(context);
	}
	
	public CommentItemView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		dataHelper = new RequestHelper();
		// Width is fixed to itemWidth and height is left unspecified, so measureFor reports the
		// height the wrapped text needs at that width.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(ItemDimens.itemWidth,MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        
		// Both layers are itemWidth wide and -1 (MATCH_PARENT) high, so the background covers the
		// same area as the content above it.
		backgroundLayout             = new LinearLayout(context);
		LinearLayout.LayoutParams backgroundLayoutParams  = new LinearLayout.LayoutParams(ItemDimens.itemWidth, -1);

		contentLayout                 = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ItemDimens.itemWidth, -1);

		avatarView        = new AvatarImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams avatarLayoutParams = new LinearLayout.LayoutParams(
        		ItemDimens.avatarWidth,
        		ItemDimens.avatarHeight
        		);
        avatarLayoutParams.setMargins(
        		ItemDimens.avatarMarginLeft, 
        		ItemDimens.avatarMarginTop, 
        		ItemDimens.avatarMarginRight, 
        		ItemDimens.avatarMarginBottom
        		);
        
        // Despite its name, nameText shows comment.content. Its textWidth limit makes long content
        // wrap, and that wrapping sets the height measureFor reports.
        nameText = new TextView(context);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the ItemDimens sizes are used as raw pixels.
        nameText.setTextSize(0, ItemDimens.nameTextSize);
        nameText.setTextColor(-2131759121);
        LinearLayout.LayoutParams nameTextLayoutParams = new LinearLayout.LayoutParams(ItemDimens.textWidth, -2);
        
        infoText = new TextView(context);
        infoText.setTextSize(0, ItemDimens.infoTextSize);
        infoText.setTextColor(-2131759121);
        // With weight 1, infoText fills whatever the wrap-content vote hint leaves, which pushes
        // the hint to the right end of the line.
        LinearLayout.LayoutParams infoTextLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        infoTextLayoutParams.weight = 1;
        infoText.setPadding(0, ItemDimens.infoPaddingTop, 0, 0);
        
        voteText = new TextView(context);
        voteText.setTextSize(0, ItemDimens.infoTextSize);
        voteText.setTextColor(this.getResources().getColor(R.color.color_more_comment));
        LinearLayout.LayoutParams voteTextLayoutParams= new LinearLayout.LayoutParams(-2, -2);
        voteText.setPadding(0, ItemDimens.infoPaddingTop, ItemDimens.votePaddingRight, 0);
        voteText.setText("按\"OK\"键顶一下");
        // The vote hint starts hidden; setState shows it only on a focused row that belongs to
        // another user.
        voteText.setVisibility(View.GONE);
        
        LinearLayout s2 = new LinearLayout(context);
        s2.setOrientation(LinearLayout.HORIZONTAL);
        s2.addView(infoText, infoTextLayoutParams);
        s2.addView(voteText, voteTextLayoutParams);
        
        LinearLayout s1 = new LinearLayout(context);
        s1.setOrientation(LinearLayout.VERTICAL);
        s1.addView(nameText, nameTextLayoutParams);
        // s2 shares the name text's LayoutParams object, so both get width textWidth.
        s1.addView(s2, nameTextLayoutParams);
        LinearLayout.LayoutParams s1_lp = new LinearLayout.LayoutParams(ItemDimens.textWidth, -2);
		s1_lp.setMargins(ItemDimens.textMarginLeft, ItemDimens.textMarginTop, ItemDimens.textMarginRight, ItemDimens.textMarginBottom);

		// The background is added first so it draws beneath contentLayout; its color marks the
		// user's own comment.
		addView(backgroundLayout, backgroundLayoutParams);
		contentLayout.addView(avatarView, avatarLayoutParams);
		contentLayout.addView(s1, s1_lp);
		addView(contentLayout, contentLayoutParams);
	}
	
	/**
	 * Flips the current user's vote on the bound comment. Needs bind or measureFor first, since
	 * comment and currentUser are dereferenced. Own comments only get a toast.
	 */
	public void toggleVote(){
		// Own comments are checked first, so for them no request is sent and the count stays
		// unchanged.
		if (!comment.isMine){
			//是别人的评论
			if(AppPrefs.getInstance().isCommentPraised(currentUser.sid, comment.id)){
				// Cancelling is skipped when the count is already 0, so the count never goes below
				// zero. The hint, toast, request and count change happen together.
				if (comment.voteCount > 0){
					voteText.setText("按\"OK\"键顶一下");
					ToastManager.getInstance().showToast("已取消顶", "", null, 0);
					// false cancels the vote here; the vote branch below passes true.
					dataHelper.requestHandleUserComment(currentUser.sid, comment.id, false);
					comment.voteCount -= 1;
				}
			}else{
				// Voting switches the hint to the cancel text and raises the count by one on the
				// local object right after the request call.
				voteText.setText("按\"OK\"键取消顶");
				ToastManager.getInstance().showToast("猫友评论已顶", "", null, 0);
				dataHelper.requestHandleUserComment(currentUser.sid, comment.id, true);
				comment.voteCount += 1;
			}
			// Info line, e.g. "name" + three spaces + time + " 被顶3次" for a count of 3.
			infoText.setText(comment.userName + separator + comment.time + " " + "被顶" + comment.voteCount + "次");
		}else{
			ToastManager.getInstance().showToast("不能顶自己的评论哦!", "", null, 0);
		}
	}
	
	/**
	 * Stores the comment and user, then fills the vote hint, avatar, content, info line and
	 * background.
	 */
	public void bind(UserComment comment, DetailInfo currentUser){
		this.comment = comment;
		this.currentUser = currentUser;
		// The hint text follows the stored vote state now, but stays hidden until setState(true)
		// shows it.
		if(AppPrefs.getInstance().isCommentPraised(this.currentUser.sid, comment.id)){
			voteText.setText("按\"OK\"键取消顶");
		}else{
			voteText.setText("按\"OK\"键顶一下");
		}
		avatarView.setAvatar(comment.avatarUrl, R.drawable.nearby_icon_avatar);
		nameText.setText(comment.content);
		// Clamps zero or negative counts to 0 on the shared UserComment object itself, so the info
		// line never shows a negative count.
		if (comment.voteCount <= 0){
			comment.voteCount = 0;
		}
		if (comment != null){
			// Own comments show the fixed own-comment label instead of userName and get the
			// highlight color. Other comments set the background to transparent explicitly, so a
			// row bound earlier to an own comment loses its highlight.
			if (comment.isMine){
				// user's comment
				infoText.setText("我的评论" + separator + comment.time + " " + "被顶" + comment.voteCount + "次");
				backgroundLayout.setBackgroundResource(R.color.color_comment_mine);
			}else{
				infoText.setText( comment.userName + separator + comment.time + " " + "被顶" + comment.voteCount + "次");
				backgroundLayout.setBackgroundResource(R.color.transparent);
			}
		}
	}
	
	/**
	 * Fills the views like bind and measures at the fixed width. It returns the resulting size
	 * without the view being attached; the info line always uses userName here.
	 */
	public Point measureFor(UserComment comment, DetailInfo currentUser){
		this.comment = comment;
		this.currentUser = currentUser;
		if(AppPrefs.getInstance().isCommentPraised(this.currentUser.sid, comment.id)){
			voteText.setText("按\"OK\"键取消顶");
		}else{
			voteText.setText("按\"OK\"键顶一下");
		}
		
		if (comment.voteCount <= 0){
			comment.voteCount = 0;
		}
		nameText.setText(comment.content);
		infoText.setText( comment.userName + separator + comment.time + " " + "被顶" + comment.voteCount + "次");
		if (comment != null){
			if (comment.isMine){
				// user's comment
				backgroundLayout.setBackgroundResource(R.color.color_comment_mine);
			}else{
				backgroundLayout.setBackgroundResource(R.color.transparent);
			}
		}
		// Width is exactly itemWidth; the height follows from the wrapped text.
		measure(widthMeasureSpec, heightMeasureSpec);
		// The width always equals itemWidth because of the EXACTLY spec; only the height changes
		// with how far the content wraps.
		return new Point(getMeasuredWidth(),getMeasuredHeight());
	}
	
	/**
	 * true marks the row focused: it switches to the focused text colors and shows the vote hint
	 * for others' comments. This branch needs a bound comment. false restores the normal colors
	 * and hides the hint.
	 */
	public void setState(boolean state){
		if (state){
			nameText.setTextColor(-1052689);
			infoText.setTextColor(-1052689);
			// Own comments never show the hint, because toggleVote only shows a toast for them.
			if (comment.isMine){
				voteText.setVisibility(View.GONE);
			}else{
				voteText.setVisibility(View.VISIBLE);
			}
		}else{
			// Returns to the same colors initViews set, so setState(false) gives the row its
			// unfocused look again.
			nameText.setTextColor(-2131759121);
			infoText.setTextColor(-2131759121);
			voteText.setVisibility(View.GONE);
		}
	}
}
