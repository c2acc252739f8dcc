package com.bravovex.AlameryEx.Models;

/**
 * Only the type of service methods nothing calls.
 */
public class BalanceModel {
}
