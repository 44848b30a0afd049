package com.altafen.app2.entity.myaccount;

/**
 * The numbers in the comments equal each constant's ordinal; inserting or reordering constants
 * shifts them.
 */
public enum PrepayLogType {
	All, //所有充值 0
	SOPay,  // 在线充值 1
	ROReturn, // 退换货充值  2
	AOReturn, //返利充值  3
	RO_BalanceReturn, //拆分单充值  4
	RemitReturn, //线下充值  5
	ReturnFromPrepay, //退款到预付款 6
	TransferPrepayAmtByDid, //其他用户转入 7
	TransferPrepayAmtByRebate,// 返利转入到预付款 8
}
