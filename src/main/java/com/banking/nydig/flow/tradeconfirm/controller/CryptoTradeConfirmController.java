package com.banking.nydig.flow.tradeconfirm.controller;

/** The crypto trade confirmation screen. */
public class CryptoTradeConfirmController extends Hilt_CryptoTradeConfirmController {
}
