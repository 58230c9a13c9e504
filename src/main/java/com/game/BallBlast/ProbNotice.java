/*
 * Shows a floating icon over an activity's decor view that opens a fading text box beside it and
 * can be dragged to either screen edge. show() builds the views once on its first call, optionally
 * replaces the text, and posts the container's attachment. hide() fades the box and posts the
 * container's removal. All positioning uses margins inside a full-screen FrameLayout, measured in
 * screen pixels. show() must run before hide(), because container and decorView are only created
 * there.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.hyjjcq.nearme.gamecenter.StringFog;

public class ProbNotice {
    /**
     * Kept in step with infoView by show(String); setupViews copies it into the view when
     * building.
     */
    private String infoText;

    private final Activity context;

    private FrameLayout container;
    private ImageView iconView;
    private ScrollView scrollView;
    private TextView infoView;
    /**
     * Null until the first show(). Its null check also marks whether setupViews has run.
     */
    private ViewGroup decorView;

    public ProbNotice(Activity context) {
        this(context, "");
    }

    public ProbNotice(Activity context, String text) {
        this.context = context;
        this.infoText = text;
    }

    /**
     * Rounds to the nearest pixel. For example, 58 dp at density 2.75 gives 159.5 + 0.5 = 160 px.
     */
    private int dp2px(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses the system display metrics rather than the activity's, so the bounds are the whole
     * display in pixels.
     */
    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private void setupViews() {
        container = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        container.setLayoutParams(containerParams);

        iconView = new ImageView(context);
        // getIdentifier returns 0 when the resource is missing, in which case a platform drawable
        // is used instead.
        int iconId = context.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}), context.getPackageName());
        if (iconId > 0) {
            iconView.setImageResource(iconId);
        } else {
            iconView.setImageResource(android.R.drawable.ic_menu_report_image);
        }
        int size = dp2px(58);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(size, size);
        iconParams.leftMargin = 0;
        // Starts at the left edge, 70% of the way down. On a 2400 px tall screen that is a
        // topMargin of 1680.
        iconParams.topMargin = (int) (getScreenHeight() * 0.7);
        iconView.setLayoutParams(iconParams);

        container.addView(iconView);

        scrollView = new ScrollView(context);
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        scrollView.setLayoutParams(scrollParams);

        infoView = new TextView(context);
        infoView.setBackgroundColor(0xCCFFFFFF);
        infoView.setTextColor(Color.BLACK);
        infoView.setPadding(20, 20, 20, 20);
        infoView.setText(infoText);

        scrollView.addView(infoView);
        // The box starts hidden; toggleInfoBox positions it and fades it in on each open.
        scrollView.setVisibility(View.GONE);
        container.addView(scrollView);

        iconView.setOnClickListener(v -> toggleInfoBox());

        setupDragLogic();

        // Turning off clipping lets the box and the icon draw past their parent bounds while they
        // move.
        container.setClipChildren(false);
        container.setClipToPadding(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupDragLogic() {
        iconView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int origX, origY;
            private boolean isDragging = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams ip = (FrameLayout.LayoutParams) v.getLayoutParams();

                switch (event.getAction()) {
                    // Records the raw touch point and the margins at the start. Returning true is
                    // needed to receive the MOVE and UP events that follow.
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        origX = ip.leftMargin;
                        origY = ip.topMargin;
                        isDragging = false;
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // While the box is open the icon stays put, so the box stays beside it.
                        if(scrollView.getVisibility() == View.VISIBLE) {
                            return true;
                        }

                        int dx = (int) (event.getRawX() - downX);
                        int dy = (int) (event.getRawY() - downY);

                        // More than 5 px on either axis makes this a drag. The flag then stays set
                        // until the next DOWN.
                        if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                            isDragging = true;
                        }

                        if (isDragging) {
                            // Clamps so the whole icon stays on screen. For example, with width
                            // 1080 and a 160 px icon, origX 0 plus dx 1000 becomes min(1000, 920)
                            // = 920.
                            int nl = Math.max(0, Math.min(origX + dx, getScreenWidth() - v.getWidth()));
                            int nt = Math.max(0, Math.min(origY + dy, getScreenHeight() - v.getHeight()));
                            ip.leftMargin = nl;
                            ip.topMargin = nt;
                            v.setLayoutParams(ip);
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        if (!isDragging) {
                            // A touch that never passed the threshold counts as a tap, and
                            // performClick fires the listener that calls toggleInfoBox.
                            iconView.performClick();
                        } else {
                            int currentX = ip.leftMargin;
                            // Snaps to the nearer side, judged by the icon's centre and using
                            // integer halves. For example, margin 400 plus 80 gives 480, which is
                            // less than 540, so the icon snaps to 0.
                            if (currentX + v.getWidth() / 2 < getScreenWidth() / 2) {
                                ip.leftMargin = 0;
                            } else {
                                ip.leftMargin = getScreenWidth() - v.getWidth();
                            }
                            v.setLayoutParams(ip);
                            iconView.bringToFront();
                        }
                        return true;
                }
                return false;
            }
        });
    }

    private void toggleInfoBox() {
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();

        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        // Measuring with both specs at 0 (UNSPECIFIED) gives the text's natural one-line width
        // before the cap is applied.
        infoView.measure(0, 0);
        int tw = infoView.getMeasuredWidth();
        // The box is capped at 70% of screen width. For example, 1500 measured against a 1080
        // screen gives 756.
        scrollParams.width = (int) Math.min(tw, getScreenWidth() * 0.7);
        scrollParams.topMargin = iconParams.topMargin;

        // The box goes to the right of an icon in the left half and to the left of an icon in the
        // right half, with its top aligned to the icon. This is recomputed on close as well as on
        // open.
        if (iconParams.leftMargin + iconView.getWidth() / 2 < getScreenWidth() / 2) {
            scrollParams.leftMargin = iconParams.leftMargin + iconView.getWidth();
        } else {
            scrollParams.leftMargin = iconParams.leftMargin - scrollParams.width;
        }

        scrollView.setLayoutParams(scrollParams);

        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(() -> hideScroll())
                    .start();
        } else {
            // Alpha is zeroed before the view becomes visible, so it fades in without flashing at
            // full opacity.
            scrollView.setAlpha(0f);
            scrollView.setVisibility(View.VISIBLE);
            scrollView.animate().alpha(1f).setDuration(200).start();
        }
    }

    private void hideScroll() {
        scrollView.setVisibility(View.GONE);
    }

    public void hide() {
        // Does nothing when the container isn't attached. The fade runs for 200 ms, while removal
        // is posted to the decor view's queue independently of it.
        if (container.getParent() != null) {
            if (scrollView.getVisibility() == View.VISIBLE) {
                scrollView.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .withEndAction(() -> hideScrollView())
                        .start();
            }
            decorView.post(() -> removeContainer());
        }
    }

    private void showContainer() {
        // show() can post this several times before the first post runs, and this check turns the
        // later posts into no-ops.
        if (container.getParent() != null) return;
        decorView.addView(container);
        // Raises the container above the other decor children, then the icon above the box within
        // the container.
        container.bringToFront();
        iconView.bringToFront();
    }

    public void show() {
        show(null);
    }

    /**
     * A null or empty text keeps the previous message.
     */
    public void show(String text) {
        if(decorView == null) {
            decorView = (ViewGroup) context.getWindow().getDecorView();
            setupViews();
        }
        if (text != null && !text.isEmpty()) {
            infoText = text;
            infoView.setText(text);
        }

        if (container.getParent() == null) {
            // Attachment is deferred through the decor view's message queue, not done inline.
            decorView.post(() -> showContainer());
        }
    }

    private void hideScrollView() {
        scrollView.setVisibility(View.GONE);
    }

    private void removeContainer() {
        decorView.removeView(container);
    }
}
