package com.alroto.maintenanceengineer.wxapi;

/**
 * 第三种支付方式（KM 支付）的参数
 * BasePayFragment only declares a field of this type; the KM pay way is not joined up yet
 * (kmPay() is empty), so it carries no data.
 */
public class KMPayEntity {
}
