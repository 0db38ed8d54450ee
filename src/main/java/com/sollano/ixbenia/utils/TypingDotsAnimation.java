package com.sollano.ixbenia.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Custom view animating three bouncing dots to indicate typing.
 */
public class TypingDotsAnimation extends View {
  public final Paint paint;
  public final float[] offsets;
  public final ValueAnimator[] animators;
  public float dotRadius = 6f;
  public float dotSpacing = 20f;
  public int dotColor = Color.BLACK;

  /**
   * The animators are created here but never started in this class, so the dots stay still until
   * their start is called.
   */
  public TypingDotsAnimation(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    paint = new Paint();
    paint.setColor(dotColor);

    // Khởi tạo vị trí và animator cho từng dot:

    // (1) Tạo mảng offset Y cho 3 dot
    offsets = new float[3];

    // (2) Tạo mảng 3 ValueAnimator, dùng để animate từ trên xuống
    animators = new ValueAnimator[3];

    for (int i = 0; i < 3; i++) {
      // (3) Animate offset từ 0 xuống -10, rồi lên 0
      ValueAnimator animator = ValueAnimator.ofFloat(
          0f,       // Bắt đầu ở vị trí offset = 0
          -10f,     // Nhảy xuống -10px
          0f        // Rồi quay về 0
      );

      animator.setDuration(1000);              // Mỗi dot mất 1 giây để relay xong bounce
      animator.setStartDelay(i * 150);         // Delay stagger: dot 1 trễ 0ms, dot 2 trễ 150ms, dot 3 trễ 300ms
      animator.setRepeatCount(ValueAnimator.INFINITE); // Lặp mãi
      final int index = i;
      animator.addUpdateListener(animation -> {
        // Each update stores the current offset for its dot and redraws the view.
        offsets[index] = (float) animation.getAnimatedValue();
        invalidate();
      });

      animators[i] = animator;                 // Lưu animator tương ứng với dot i
    }
  }

  /**
   * The 60x30 px size ignores the measure specs and the dot settings; a larger radius or spacing
   * can be clipped.
   */
  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Set fixed size
    setMeasuredDimension(60, 30);
  }

  @Override
  public final void onDraw(Canvas canvas) {
    // (4) Vẽ từng dot tại toạ độ x tính sẵn (i * dotSpacing + padding)
    // và y nằm ở giữa View rồi cộng thêm offsets[i] (vị trí Y đang animate)
    for (int i = 0; i < 3; i++) {
      // x = 10 + i * spacing; with the defaults, the dots are at 10, 30 and 50 px.
      canvas.drawCircle(10f + i * dotSpacing, getHeight() / 2f + offsets[i], dotRadius, paint);
    }
  }

  public void setDotRadius(float radius) {
    this.dotRadius = radius;
    invalidate();
  }

  public void setDotSpacing(float spacing) {
    this.dotSpacing = spacing;
    invalidate();
  }

  public void setDotColor(int color) {
    this.dotColor = color;
    paint.setColor(color);
    invalidate();
  }
}
