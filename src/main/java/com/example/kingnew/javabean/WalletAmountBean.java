package com.example.kingnew.javabean;

/**
 * The group's wallet (零钱) balance (wallet/get-wallet-amount).
 */
public class WalletAmountBean {

    private double walletTotal;

    public double getWalletTotal() {
        return walletTotal;
    }
}
