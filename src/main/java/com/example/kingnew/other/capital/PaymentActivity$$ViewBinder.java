/*
 * Binds ten view fields of a PaymentActivity from its layout and clears them again. bind looks up
 * each id in the source, casts the view to the field's type and stores it on the target. It also
 * sends the save button's clicks to the activity's onClick. unbind nulls the same ten fields so
 * the activity stops holding the views.
 */
package com.example.kingnew.other.capital;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;

public class PaymentActivity$$ViewBinder<T extends PaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id, and the description string is the text used in that
    // error.
    view = finder.findRequiredView(source, R.id.qr_code_iv, "field 'qrCodeIv'");
    target.qrCodeIv = finder.castView(view, R.id.qr_code_iv, "field 'qrCodeIv'");
    // The save button is both a field and a click target, so the same view is cast into the field
    // and then given a listener.
    view = finder.findRequiredView(source, R.id.save_payment_code_btn, "field 'savePaymentCodeBtn' and method 'onClick'");
    target.savePaymentCodeBtn = finder.castView(view, R.id.save_payment_code_btn, "field 'savePaymentCodeBtn'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a burst of taps reaches onClick
    // once rather than saving the image several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'actionBarTitle'");
    target.actionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'actionBarTitle'");
    view = finder.findRequiredView(source, R.id.store_name_tv, "field 'storeNameTv'");
    target.storeNameTv = finder.castView(view, R.id.store_name_tv, "field 'storeNameTv'");
    view = finder.findRequiredView(source, R.id.payment_reminder_tb, "field 'paymentReminderTb'");
    target.paymentReminderTb = finder.castView(view, R.id.payment_reminder_tb, "field 'paymentReminderTb'");
    view = finder.findRequiredView(source, R.id.content_ll, "field 'contentLl'");
    target.contentLl = finder.castView(view, R.id.content_ll, "field 'contentLl'");
    view = finder.findRequiredView(source, R.id.top_ll, "field 'topLl'");
    target.topLl = finder.castView(view, R.id.top_ll, "field 'topLl'");
    view = finder.findRequiredView(source, R.id.store_name1_tv, "field 'storeName1Tv'");
    target.storeName1Tv = finder.castView(view, R.id.store_name1_tv, "field 'storeName1Tv'");
    view = finder.findRequiredView(source, R.id.qr_code1_iv, "field 'qrCode1Iv'");
    target.qrCode1Iv = finder.castView(view, R.id.qr_code1_iv, "field 'qrCode1Iv'");
    view = finder.findRequiredView(source, R.id.save_content_ll, "field 'saveContentLl'");
    target.saveContentLl = finder.castView(view, R.id.save_content_ll, "field 'saveContentLl'");
  }

  /**
   * Nulls exactly the fields set in bind; the click listener stays attached to the save button's
   * view.
   */
  @Override public void unbind(T target) {
    target.qrCodeIv = null;
    target.savePaymentCodeBtn = null;
    target.actionBarTitle = null;
    target.storeNameTv = null;
    target.paymentReminderTb = null;
    target.contentLl = null;
    target.topLl = null;
    target.storeName1Tv = null;
    target.qrCode1Iv = null;
    target.saveContentLl = null;
  }
}
