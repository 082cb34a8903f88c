/*
 * Binds the link card shown for a wave on a personal timeline. A new row is inflated with its
 * three views cached in a holder on the plain view tag, and a recycled row reuses that holder. The
 * card gets the link's title and picture. Tapping it opens the event detail screen with an event
 * id taken from the link URL's query, or 0 when there is no link or no event_id.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.event.ui.ActCircleEventDetail;
import com.solvinia.circle.text.WaveBodyHelper;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener2;

import solvinia.protobuf.circle.Circle;

import java.util.HashMap;
import java.util.Map;

public class PersonalTimelineLinkWaveItem extends AbstractWaveItem {
  /**
   * Holder kept on the row's default tag, so a reused row skips the view lookups.
   */
  private class PersonalTimelineViewHolder {
    View      linkContainer;
    ImageView linkImage;
    TextView  linkTitle;
  }

  public PersonalTimelineLinkWaveItem(WaveInfo waveInfo, Context context) {
    super(waveInfo, context);
  }

  @Override
  public View getView(View convertView) {
    PersonalTimelineViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.cirlce_view_link_wave_item_persinaltimeline, null);
      holder = new PersonalTimelineViewHolder();

      holder.linkContainer = convertView.findViewById(R.id.link_container);
      holder.linkImage = (ImageView) convertView.findViewById(R.id.link_image);
      holder.linkTitle = (TextView) convertView.findViewById(R.id.link_title);

      convertView.setTag(holder);
    } else {
      holder = (PersonalTimelineViewHolder) convertView.getTag();
    }
    
    // Nothing is bound and no listener is attached unless the whole chain down to the wave body
    // exists.
    if (waveInfo != null 
        && waveInfo.getDbWave() != null 
        && waveInfo.getDbWave().getWave() != null
        && waveInfo.getDbWave().getWave().getBody() != null) {
      final Circle.PBWaveBody.Item.Link link = WaveBodyHelper.findLink(waveInfo.getDbWave().getWave().getBody().getItemsList());
      if (link != null) {
        if (link.getTitle() != null) {
          holder.linkTitle.setText(link.getTitle());
        }
        
        if (link.getPictureUrl() != null) {
          ImageOptionsManager.getInstance().getImageLoader()
              .displayImage(link.getPictureUrl(), holder.linkImage, 
                  ImageOptionsManager.getInstance().getCircleLinkOptions(), new ImageLoadListener2());
        }
      }
      // A tap without a link still starts the detail screen; parseEventId turns the null URL into
      // event id 0.
      holder.linkContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          long eventId = parseEventId(link != null ? link.getUrl() : null);
          
          Intent activityDetailIntent = new Intent(context, ActCircleEventDetail.class);
          activityDetailIntent.putExtra("event_id", eventId);
          context.startActivity(activityDetailIntent);
        }
      });
    }

    return convertView;
  }

  /**
   * Same query parsing as the feed row: everything after the last '?' is split on '&' and then on
   * '='. "e?event_id=7" returns 7, a missing, empty or multi-'=' event_id returns 0, and a
   * non-numeric one throws NumberFormatException.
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

}
