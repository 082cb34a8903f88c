/*
 * Lets the user shake the phone to grab the red packet whose id comes from the intent. A Timer
 * plays a gentle wobble animation through animationHandler until a strong accelerometer reading
 * sets isRobbing. shakeHandler then stops the timer, plays the sound and a stronger animation, and
 * sends the rob request. RobRedPacketHandler turns the protobuf reply into a result popup. Closing
 * the popup clears isRobbing, and its button may open the detail screen, record the packet in
 * preferences and finish the activity. The packet id, ticket and picture URL survive recreation
 * through the saved-state bundle.
 */
package com.solvinia.boji.park.redenvelope.ui;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.boji.park.redenvelope.api.RedPacketApi;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.common.util.SharedPreferenceHelper;
import com.solvinia.common.wediget.PopupWindowFactory;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class ActShakeForRedEnvelope extends ActSolviniaFragmentBase implements SensorEventListener {
    /**
     * Intent and preference keys. PACKET_URL_KEY is also read by RedEnvelopeDetailFragment, and
     * PACKET_ID_KEY's value matches the literal saved-state key used in onCreate and
     * onSaveInstanceState.
     */
    public static String PACKET_ID_KEY = "packet_id";
    public static String PACKET_URL_KEY = "packet_url";
    public static String HAS_ROB_PACKET_KEY = "has_rob_packet";
    /**
     * Minimum milliseconds between accelerometer readings that get examined; readings arriving
     * sooner are dropped in onSensorChanged.
     */
    private static final int MIN_SHAKE_INTERVAL = 80;
    private SensorManager sensorManager;
    private Vibrator vibrator;
    /**
     * Time of the last examined reading, not of the last detected shake.
     */
    private long lastShakeTime;

    private Animation shakeAnimation;
    /**
     * Ticket won by the last rob request; it is forwarded as bytes to the detail screen and kept
     * across recreation.
     */
    private Circle.PBRedPacketTicket ticket;
    private long packetId;
    private String packetUrl;

    private MediaPlayer shakeSound;

    private Timer timer;
    private TimerTask timerTask;
    private ImageView shakeImage;
    private RelativeLayout rootLayout;
    private Dialog progressDialog;
    /**
     * Message code for a detected shake. It must stay a compile-time constant because shakeHandler
     * uses it as a case label.
     */
    private final int robMessageWhat = 11;

    /**
     * Set when a shake triggers a rob. It is cleared on request failure, on a reply with no frame
     * or response, or when the popup is dismissed; while it is set, further shakes are ignored.
     */
    private boolean isRobbing = false;
    private PopupWindow resultPopup = null;
    /**
     * Overlay made visible whenever a result is shown.
     */
    private TextView halfTransparentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_envelope_list_layout);
        setBackButton(findViewById(R.id.id_back));

        // A restored instance takes its state from the bundle, including any ticket already won. A
        // fresh one reads the id and URL from the intent, and the packet id defaults to 0 when the
        // extra is absent.
        if (savedInstanceState != null) {
            packetId = savedInstanceState.getLong("packet_id");
            ticket = (Circle.PBRedPacketTicket) savedInstanceState.getSerializable(ActRedEnvelopeDetail.TICKET_KEY);
            packetUrl = savedInstanceState.getString(PACKET_URL_KEY);
        } else {
            packetId = getIntent().getLongExtra(PACKET_ID_KEY, 0);
            packetUrl = getIntent().getStringExtra(PACKET_URL_KEY);
        }

        // Views and services must exist before the timer starts, because its first tick animates
        // shakeImage.
        initViews();
        startShakeTimer();
    }

    public void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        shakeImage = (ImageView) findViewById(R.id.iv_shake);
        halfTransparentView = (TextView) findViewById(R.id.half_transparent_view);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        shakeSound = MediaPlayer.create(this, R.raw.shake);
    }

    public void startShakeTimer() {
        // The TimerTask runs on the timer's background thread, so it only posts message 1 to
        // animationHandler, which plays the wobble on the main thread.
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                animationHandler.sendEmptyMessage(1);
            }
        };

        // The first wobble comes after 2000 ms, then one every 2500 ms until a shake or onDestroy
        // cancels the timer.
        timer.schedule(timerTask, 2000, 2500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The accelerometer is listened to only between onResume and onPause, so no shake is
        // detected while the activity is paused.
        if (sensorManager != null) {// 注册监听器
            sensorManager.registerListener(this,
                    sensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
            // 第一个参数是Listener，第二个参数是所得传感器类型，第三个参数值获取传感器信息的频率
        }
    }

    /**
     * Loads a fresh animation on each call. power true picks the stronger shake used once a rob
     * starts, false the idle wobble; a linear interpolator keeps the motion even.
     */
    public void playShakeAnimation(boolean power) {
        if (power) {
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.redenvelope_shake_power);
        } else {
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.redenvelope_shake);
        }

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        shakeAnimation.setInterpolator(linearInterpolator);
        shakeImage.startAnimation(shakeAnimation);
    }

    @Override
    public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are throttled to one examined every MIN_SHAKE_INTERVAL ms. With lastShakeTime
        // 1000, a reading at 1050 is dropped, and one at 1080 is examined and becomes the new
        // reference.
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastShakeTime;

        if (timeInterval < MIN_SHAKE_INTERVAL) {
            return;
        }

        lastShakeTime = currentUpdateTime;
        float[] values = event.values;

        float x = values[0];
        float y = values[1];
        float z = values[2];

        // A shake counts when any axis exceeds 17 in the accelerometer's m/s² units, which include
        // gravity. For example x=3, y=18, z=9 triggers, while a phone at rest reads about 9.8 on
        // one axis and does not.
        float shakeLimit = 17;
        if (!isRobbing && (Math.abs(x) > shakeLimit || Math.abs(y) > shakeLimit || Math.abs(z) > shakeLimit)) {
            isRobbing = true;
            vibrator.vibrate(200);
            // Hands the rob to shakeHandler, which plays the sound, switches the animation and
            // sends the request.
            Message msg = new Message();
            msg.what = robMessageWhat;
            shakeHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {// 取消监听器
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the wobble timer and drops pending shake messages so no rob starts after
        // destruction, then frees the media player.
        timer.cancel();
        shakeHandler.removeCallbacksAndMessages(null);
        if (shakeSound != null) {
            shakeSound.release();
        }
    }

    /**
     * Builds the result popup. success is passed as false only when a ticket was won; then the
     * button opens the detail screen with the ticket bytes and sets a RESULT_OK result carrying
     * robSuccess. hasRobbed is false for a fresh outcome; then the button records the packet under
     * a per-user key and sets the HAS_ROB_PACKET_KEY flag.
     */
    public void showResultPopup(final boolean success, String message, final boolean hasRobbed) {
        resultPopup = PopupWindowFactory.createRedEnvelopeDialog(getApplicationContext(), success, message, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!success) {
                    Intent intent = new Intent(ActShakeForRedEnvelope.this, ActRedEnvelopeDetail.class);
                    intent.putExtra(ActRedEnvelopeDetail.TICKET_KEY, ticket.toByteArray());
                    intent.putExtra(PACKET_URL_KEY, packetUrl);
                    startActivity(intent);

                    try {
                        Intent in = new Intent();
                        in.putExtra("robSuccess", true);
                        setResult(RESULT_OK, in);
                    } catch (Exception e) {
                    }
                }

                if (!hasRobbed) {
                    // Key example: user id u1 and packet 42 give the key u1packet_id42, which
                    // stores "42".
                    SharedPreferenceHelper.getInstance(ActShakeForRedEnvelope.this).putString(UserSession.getInstance().getUserId() + PACKET_ID_KEY + packetId, String.valueOf(packetId));
                    SharedPreferenceHelper.getInstance(ActShakeForRedEnvelope.this).putBooleanViaAppContext(HAS_ROB_PACKET_KEY, true);
                }

                // Dismissing the popup runs the dismiss listener set below, which clears
                // isRobbing.
                ActShakeForRedEnvelope.this.finish();
                resultPopup.dismiss();
            }
        });
        // Shown at the root layout's top-left. On dismissal it plays one idle wobble, since the
        // timer has been cancelled and is not restarted.
        resultPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        resultPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isRobbing = false;
                animationHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Posts to a Handler on the calling thread's looper, so the power animation keeps running for
     * 400 ms after the request finishes before shakeImage stops.
     */
    public void clearShakeAnimationDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    shakeImage.clearAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 400L);
    }

    /**
     * Sends the rob request only for a positive packet id. It shows a progress dialog that
     * RobRedPacketHandler closes on failure and on finish.
     */
    public void requestRob() {
        if (packetId > 0) {
            showInteractingProgressDialog("正在提交...");
            RedPacketApi.robRedPacket(packetId, new RobRedPacketHandler(ActShakeForRedEnvelope.this));
        }
    }

    /**
     * The overlay is shown first, then the popup over it.
     */
    public void showResult(boolean success, String message, boolean hasRobbed) {
        halfTransparentView.setVisibility(View.VISIBLE);
        showResultPopup(success, message, hasRobbed);
    }

    /**
     * Runs the wobble animations: what 1 is the idle wobble from the timer and from popup
     * dismissal, and 2 is the stronger one after a shake.
     */
    private Handler animationHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                playShakeAnimation(false);
            } else if (msg.what == 2) {
                playShakeAnimation(true);
            }
        }
    };

    Handler shakeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case robMessageWhat:
                    // The shake sound plays only when the ring stream volume is above zero, and it
                    // is not restarted while already playing.
                    if (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING) > 0 ) {
                        if (!shakeSound.isPlaying()) {
                            shakeSound.start();
                        }
                    }
                    // Cancelling the timer keeps idle wobbles from replacing the power animation
                    // for the rest of this activity.
                    timer.cancel();
                    shakeImage.clearAnimation();

                    animationHandler.sendEmptyMessage(2);
                    requestRob();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void showInteractingProgressDialog(String message) {
        progressDialog = LoadingDialogFactory.create(this, message);
        if (progressDialog != null)
            progressDialog.show();
    }

    @Override
    protected void dismissInteractingProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("packet_id", packetId);
        outState.putSerializable(ActRedEnvelopeDetail.TICKET_KEY, ticket);
        outState.putString(PACKET_URL_KEY, packetUrl);
    }

    /**
     * Handles the rob reply; it is tied to this activity through ActivityResponseHandler.
     */
    class RobRedPacketHandler extends ActivityResponseHandler<ActShakeForRedEnvelope> {
        public RobRedPacketHandler(ActShakeForRedEnvelope context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            super.onSuccess(statusCode, headers, body);
            // A non-empty frame detail is shown with hasRobbed true, so nothing is recorded. A
            // non-empty ticket is stored and shown with success false. An empty ticket shows the
            // no-luck message. A missing frame or response only clears isRobbing, and a null body
            // changes nothing here.
            if (body != null) {
                Frame.PBFrame frame = FrameHelper.parseFrame(body, Circle.robRedPacketResp);
                if (frame != null) {
                    if (!TextUtils.isEmpty(frame.getDetail())) {
                        showResult(true, frame.getDetail(), true);
                    } else {
                        Circle.PBRobRedPacketResp resp = frame.getExtension(Circle.robRedPacketResp);
                        if (resp != null && resp.getTicket() != null) {
                            if (!resp.getTicket().getEmpty()) {
                                ticket = resp.getTicket();
                                showResult(false, resp.getTicket().getCotent(), false);
                            } else{
                                showResult(true, "没有抢到福利！", false);
                            }
                        } else {
                            isRobbing = false;
                        }
                    }
                } else {
                    isRobbing = false;
                }
            }
        }

        /**
         * On failure the user is asked to try again and shaking is re-enabled at once, with no
         * popup.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            super.onFailure(statusCode, headers, body, error);
            Toast.makeText(AppContext.getContext(), "重新试下呗！", 1000).show();
            dismissInteractingProgressDialog();
            isRobbing = false;
        }

        @Override
        public void onFinish() {
            // Runs after success or failure: it closes the progress dialog and stops the shake
            // image after the delay.
            super.onFinish();
            dismissInteractingProgressDialog();
            clearShakeAnimationDelayed();
        }
    }
}
