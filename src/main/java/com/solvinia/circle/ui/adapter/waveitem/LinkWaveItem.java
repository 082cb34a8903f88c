/*
 * Builds and binds the list row for a wave whose body carries a link. A recycled or newly inflated
 * row gets its views cached in a holder. Counts, time, author, link card and up to three comment
 * previews are then filled from the WaveInfo given to the constructor. Taps open the event detail
 * screen with an id parsed from the link URL's query, the author's personal home page, or the
 * login screen, while the like and comment containers hand off to onLikeClick and onCommentClick
 * from the base class. Reused rows must be reset before binding, because the preview binder only
 * turns comment rows and dividers visible.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.event.ui.ActCircleEventDetail;
import com.solvinia.circle.text.WaveBodyHelper;
import com.solvinia.circle.ui.activity.ActSolviniaPersonalHomePage;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.image.ImageLoadListener2;
import com.solvinia.login.ui.ActSolviniaLogin;

import solvinia.protobuf.circle.Circle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkWaveItem extends BaseWaveItem {
  /**
   * Caches the row's child views so a recycled row skips findViewById; it is stored on the row
   * under the R.id.id_view_holder tag key.
   */
  private class LinkWaveViewHolder {
    TextView        linkTitle;
    ImageView       linkImage;
    // 作者信息
    ImageView       avatar;
    TextView        authorName;
    // 时间
    TextView        timeText;
    // 内容
    TextView        contentText;

    View            likeContainer;
    View            commentContainer;

    ImageView       likeIcon;
    TextView        likeCountText;

    TextView        commentCountText;

    /**
     * Wraps the three preview comment rows and is hidden as a whole when there are no comments to
     * preview.
     */
    LinearLayout    commentList;

    TextView        commentText1;

    TextView        commentText2;

    /**
     * Shown only with a full preview when the wave's text comment total is larger than
     * MAX_PREVIEW_COMMENTS.
     */
    View            moreCommentsView;

    View            linkContainer;

    TextView        commentText3;
    /**
     * divider1 is shown with two or more previews, divider2 with a full preview, and divider3
     * together with the more-comments view.
     */
    View            divider1;
    View            divider2;
    View            divider3;
  }

  public LinkWaveItem(WaveInfo waveInfo, Context context) {
    super(waveInfo, context);
  }

  @Override
  public View getView(View convertView) {
    LinkWaveViewHolder holder;
    // A reused row finds its holder under the same tag key set below, and its preview views are
    // hidden first so a row that showed three comments doesn't carry them into a wave with fewer.
    if (convertView != null) {
      holder = (LinkWaveViewHolder) convertView.getTag(R.id.id_view_holder);
      resetViews(holder);
    } else {
      // Inflated with a null parent, so the layout root gets no layout params from a parent here.
      convertView = LayoutInflater.from(context).inflate(R.layout.circle_view_link_wave_item, null);
      holder = new LinkWaveViewHolder();

      holder.linkTitle = (TextView) convertView.findViewById(R.id.link_title);
      holder.linkImage = (ImageView) convertView.findViewById(R.id.link_image);
      holder.authorName = (TextView) convertView.findViewById(R.id.author_name);
      holder.avatar = (ImageView) convertView.findViewById(R.id.id_avatar);
      holder.commentCountText = (TextView) convertView.findViewById(R.id.comment_count);
      holder.timeText = (TextView) convertView.findViewById(R.id.wave_time);
      holder.likeCountText = (TextView) convertView.findViewById(R.id.like_count);
      holder.commentList = (LinearLayout) convertView.findViewById(R.id.comment_listview);
      holder.contentText = (TextView) convertView.findViewById(R.id.text_content);
      holder.likeIcon = (ImageView) convertView.findViewById(R.id.like_tag);
      holder.likeContainer = convertView.findViewById(R.id.like_container);
      holder.commentContainer = convertView.findViewById(R.id.make_comment_container);
      holder.linkContainer = convertView.findViewById(R.id.link_container);
      holder.commentText1 = (TextView) convertView.findViewById(R.id.comment_content_1);
      holder.commentText2 = (TextView) convertView.findViewById(R.id.comment_content_2);
      holder.commentText3 = (TextView) convertView.findViewById(R.id.comment_content_3);
      holder.moreCommentsView = convertView.findViewById(R.id.comment_more);
      holder.divider1 = convertView.findViewById(R.id.iv_divider_1);
      holder.divider2 = convertView.findViewById(R.id.iv_divider_2);
      holder.divider3 = convertView.findViewById(R.id.iv_divider_3);

      // LinkMovementMethod lets clickable spans inside comment text react to taps; it is set once
      // at creation because the holder keeps the same views for the row's lifetime.
      holder.commentText1.setMovementMethod(LinkMovementMethod.getInstance());
      holder.commentText2.setMovementMethod(LinkMovementMethod.getInstance());
      holder.commentText3.setMovementMethod(LinkMovementMethod.getInstance());

      convertView.setTag(R.id.id_view_holder, holder);
    }

    // Counts need the abstract and time, author and link need the wave itself; the comment preview
    // needs both, since its total comes from the abstract's text comment count.
    if (waveInfo.getDbWave() != null) {
      if (waveInfo.getDbWave().getWaveAbstract() != null) {
        bindCounts(holder, waveInfo.getDbWave().getWaveAbstract());
      }
      if (waveInfo.getDbWave().getWave() != null) {
        holder.timeText.setText(DateUtil.formatTime(waveInfo.getDbWave().getWave().getCreatedAt()));
        bindAuthor(holder, waveInfo);
        bindLinkContent(holder, waveInfo);

        if (waveInfo.getDbWave().getWaveAbstract() != null) {
          bindCommentPreview(holder, waveInfo.getComments(), waveInfo.getDbWave().getWaveAbstract().getTextCommentCount());
        }
      }
    }
    
    return convertView;
  }

  /**
   * Hides all three comment rows, their dividers and the more-comments view; commentList itself is
   * set either way by bindCommentPreview.
   */
  public void resetViews(LinkWaveViewHolder holder) {
    holder.commentText1.setVisibility(View.GONE);
    holder.commentText2.setVisibility(View.GONE);
    holder.moreCommentsView.setVisibility(View.GONE);
    holder.commentText3.setVisibility(View.GONE);
    holder.divider1.setVisibility(View.GONE);
    holder.divider2.setVisibility(View.GONE);
    holder.divider3.setVisibility(View.GONE);
  }

  /**
   * The content line is always set to the same fixed string; title and picture are only set when
   * findLink returns a link from the body's items and that field is non-null.
   */
  private void bindLinkContent(LinkWaveViewHolder holder, WaveInfo waveInfo) {
    holder.contentText.setText("发布了一条约吗");
    if (waveInfo != null && waveInfo.getDbWave() != null && waveInfo.getDbWave().getWave() != null
            && waveInfo.getDbWave().getWave().getBody() != null) {
      final Circle.PBWaveBody.Item.Link link = WaveBodyHelper.findLink(waveInfo.getDbWave().getWave().getBody().getItemsList());
      if (link != null) {
        if (link.getTitle() != null) {
          holder.linkTitle.setText(link.getTitle());
        }

        if (link.getPictureUrl() != null) {
          ImageOptionsManager.getInstance().getImageLoader()
                  .displayImage(link.getPictureUrl(), holder.linkImage, ImageOptionsManager.getInstance().getCircleLinkOptions(),
                          new ImageLoadListener2());
        }
      }
      // The listener is attached whenever the body exists, even without a link, so the null check
      // inside turns such a tap into a no-op; link is final so the anonymous class can capture it.
      holder.linkContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (link == null) {
            return;
          }
          // Event id 0 is sent when the link URL carries no usable event_id.
          long eventId = parseEventId(link.getUrl());

          Intent activityDetailIntent = new Intent(context, ActCircleEventDetail.class);
          activityDetailIntent.putExtra("event_id", eventId);
          context.startActivity(activityDetailIntent);
        }
      });
    }
  }

  /**
   * Reads event_id from the query part of a URL, taken as everything after the last '?', or the
   * whole string when there is none since lastIndexOf gives -1. Example: "x?event_id=42&t=1" gives
   * props "event_id=42&t=1", the map {event_id=42, t=1}, and returns 42. Pieces without exactly
   * one '=' such as "a=b=c" or "event_id=" are skipped. A repeated key keeps its last value, and a
   * null or empty link returns 0. A non-numeric value makes Long.parseLong throw
   * NumberFormatException.
   */
  protected long parseEventId(String link) {
    if (!TextUtils.isEmpty(link)) {
      String props = link.substring(link.lastIndexOf("?") + 1);
      if (!TextUtils.isEmpty(props)) {
        Map<String, String> result = new HashMap<String, String>();

        String[] propsGroup = props.split("&");
        if (propsGroup != null) {
          for (String prop : propsGroup) {
            String[] kvs = prop.split("=");
            if (kvs != null && kvs.length == 2) {
              result.put(kvs[0], kvs[1]);
            }
          }
        }

        String eventId = result.get("event_id");
        if (!TextUtils.isEmpty(eventId)) {
          return Long.parseLong(eventId);
        }
      }
    }

    return 0;
  }

  /**
   * Takes avatar and name from the system sender when the wave has one, otherwise from the cached
   * user info if its display name is non-empty. In the remaining case it calls loadUserInfo with
   * the sender's passport id and binds the empty defaults for now.
   */
  private void bindAuthor(LinkWaveViewHolder holder, final WaveInfo waveInfo) {
    String avatarUrl = "";
    String senderName = "";

    if (waveInfo.hasSystemSender()) {
      Circle.PBSystemSender sender = waveInfo.getDbWave().getWave().getSystemSender();
      if (sender != null) {
        avatarUrl = sender.getAvatarUrl();
        senderName = sender.getName();
      }
    } else {
      if (waveInfo.getUserInfo() != null && !TextUtils.isEmpty(waveInfo.getUserInfo().getDisplayName())) {
        avatarUrl = waveInfo.getUserInfo().getAvatarUrl();
        senderName = waveInfo.getUserInfo().getDisplayName();
      } else {
        if (waveInfo.getDbWave() != null && waveInfo.getDbWave().getWave() != null) {
          loadUserInfo(waveInfo.getDbWave().getWave().getSenderPassportId());
        }
      }
    }

    // System senders load with the launcher image options and users with the avatar options; the
    // URL is still empty when user info has not been loaded yet.
    if (waveInfo.hasSystemSender()) {
      ImageOptionsManager.getInstance().getImageLoader()
              .displayImage(avatarUrl, holder.avatar, ImageOptionsManager.getInstance().getLauncherOptions(), new ImageLoadListener2());
    } else {
      ImageOptionsManager.getInstance().getImageLoader()
              .displayImage(avatarUrl, holder.avatar, ImageOptionsManager.getInstance().getAvatarOptions(), new ImageLoadListener2());
    }

    // A null name clears the label, so a recycled row does not keep the previous author's name.
    if (senderName != null) {
      holder.authorName.setText(senderName);
    } else {
      holder.authorName.setText("");
    }

    // A logged-out user is sent to login. Otherwise the personal home page opens with the passport
    // id and TYPE_NORMAL for users, or with the system sender's id, avatar and name and
    // TYPE_SYSTEM.
    holder.avatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!UserSession.getInstance().isLoginPass()) {
          Intent intent = new Intent(context, ActSolviniaLogin.class);
          context.startActivity(intent);
        } else {
          if (!waveInfo.hasSystemSender()) {
            Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
            intent.putExtra("author_id", waveInfo.getDbWave().getWave().getSenderPassportId());
            intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_NORMAL);
            context.startActivity(intent);
          } else {
            Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
            intent.putExtra("author_id", waveInfo.getDbWave().getWave().getSystemSender().getId());
            intent.putExtra("system_avatar", waveInfo.getDbWave().getWave().getSystemSender().getAvatarUrl());
            intent.putExtra("system_name", waveInfo.getDbWave().getWave().getSystemSender().getName());
            intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_SYSTEM);
            context.startActivity(intent);
          }
        }
      }
    });

    // Same routing as the avatar tap, so name and avatar lead to the same page.
    holder.authorName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!UserSession.getInstance().isLoginPass()) {
          Intent intent = new Intent(context, ActSolviniaLogin.class);
          context.startActivity(intent);
        } else {
          if (!waveInfo.hasSystemSender()) {
            Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
            intent.putExtra("author_id", waveInfo.getDbWave().getWave().getSenderPassportId());
            intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_NORMAL);
            context.startActivity(intent);
          } else {
            Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
            intent.putExtra("author_id", waveInfo.getDbWave().getWave().getSystemSender().getId());
            intent.putExtra("system_avatar", waveInfo.getDbWave().getWave().getSystemSender().getAvatarUrl());
            intent.putExtra("system_name", waveInfo.getDbWave().getWave().getSystemSender().getName());
            intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_SYSTEM);
            context.startActivity(intent);
          }
        }
      }
    });
  }

  /**
   * A count of zero or below shows a fixed label instead of a number, for likes and for text
   * comments alike.
   */
  private void bindCounts(final LinkWaveViewHolder holder, Circle.PBWaveAbstract dbWaveAbstract) {
    if (dbWaveAbstract.getLikeCommentCount() > 0) {
      holder.likeCountText.setText(String.valueOf(dbWaveAbstract.getLikeCommentCount()));
    } else {
      holder.likeCountText.setText("赞");
    }
    // The icon's tag holds, as a Boolean, whether hasYouLikeComment is true for the session user
    // id; the same icon is passed to onLikeClick below.
    holder.likeIcon.setTag(Boolean.valueOf(waveInfo.hasYouLikeComment(UserSession.getInstance().getUserId())));
    if (waveInfo.hasYouLikeComment(UserSession.getInstance().getUserId())) {
      holder.likeIcon.setImageResource(R.drawable.ic_liked_count_tag);
    } else {
      holder.likeIcon.setImageResource(R.drawable.ic_like_hollow_tag);
    }

    if (dbWaveAbstract.getTextCommentCount() > 0) {
      holder.commentCountText.setText(String.valueOf(dbWaveAbstract.getTextCommentCount()));
    } else {
      holder.commentCountText.setText("评");
    }

    // Listeners are rebound on every call so a recycled row acts on the current waveInfo and
    // holder, not the ones it was first built with.
    holder.likeContainer.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        onLikeClick(waveInfo, holder.likeIcon);
      }
    });

    holder.commentContainer.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        onCommentClick(waveInfo);
      }
    });
  }

  /**
   * Picks one, two or three visible comment rows by list size, with dividers between them. total
   * is the wave's text comment count and only decides whether the more-comments view appears.
   */
  private void bindCommentPreview(LinkWaveViewHolder holder, List<WaveComment> comments, int total) {
    if (comments == null) {
      holder.commentList.setVisibility(View.GONE);
    } else {
      if (comments.size() <= 0) {
        holder.commentList.setVisibility(View.GONE);
      } else {
        holder.commentList.setVisibility(View.VISIBLE);
        if (comments.size() == 1) {
          holder.commentText1.setVisibility(View.VISIBLE);
          if (comments.get(0).getText() != null) {
            // BufferType.SPANNABLE stores the text as spannable so its spans stay available to
            // LinkMovementMethod.
            holder.commentText1.setText(comments.get(0).getText(), TextView.BufferType.SPANNABLE);
          }
        } else if (comments.size() == 2) {
          holder.commentText1.setVisibility(View.VISIBLE);
          holder.commentText2.setVisibility(View.VISIBLE);
          holder.divider1.setVisibility(View.VISIBLE);
          if (comments.get(0).getText() != null) {
            holder.commentText1.setText(comments.get(0).getText(), TextView.BufferType.SPANNABLE);
          }
          if (comments.get(1).getText() != null) {
            holder.commentText2.setText(comments.get(1).getText(), TextView.BufferType.SPANNABLE);
          }
        } else if (comments.size() >= MAX_PREVIEW_COMMENTS) {
          holder.commentText1.setVisibility(View.VISIBLE);
          holder.commentText2.setVisibility(View.VISIBLE);
          holder.commentText3.setVisibility(View.VISIBLE);
          holder.divider1.setVisibility(View.VISIBLE);
          holder.divider2.setVisibility(View.VISIBLE);

          // more comments exist than the preview shows
          if (total > MAX_PREVIEW_COMMENTS) {
            holder.divider3.setVisibility(View.VISIBLE);
            holder.moreCommentsView.setVisibility(View.VISIBLE);
          }

          if (comments.get(0).getText() != null) {
            holder.commentText1.setText(comments.get(0).getText(), TextView.BufferType.SPANNABLE);
          }
          if (comments.get(1).getText() != null) {
            holder.commentText2.setText(comments.get(1).getText(), TextView.BufferType.SPANNABLE);
          }
          if (comments.get(2).getText() != null) {
            holder.commentText3.setText(comments.get(2).getText(), TextView.BufferType.SPANNABLE);
          }
        }
      }
    }
  }
}
