/*
 * Each call builds a new PresenterInsider or PresenterInviteInsider; nothing is cached, so two
 * callers never share a presenter.
 */
package com.example.kingnew.user.assistant;

import com.example.kingnew.present.PresenterInsider;
import com.example.kingnew.present.PresenterInviteInsider;

/**
 * Hands the staff screens their presenters.
 */
public class PresenterFactory {

    public static PresenterInsider presenterInsider() {
        return new PresenterInsider();
    }

    public static PresenterInviteInsider presenterInviteInsider() {
        return new PresenterInviteInsider();
    }
}
