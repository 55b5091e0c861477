package com.ib.nia.control.message;

/**
 * The names of the engine's messages, as a queue's message log writes them.
 */
public enum MsgName {
	Ctrl, Time, Qt, Contract, Dividend, DividendData, ChnlChg, Ir, Resource, ConidGrp, ContractUpdate,
	UnderlyingYield, PriceOffset, PriceDist, PriceRequest, PriceNotify, ServiceState, ModelControl,
	VolCurveSelection, BasketComposition, BasketQuery, BackupVol, VolCurve, IVResult, CalResult,
	CalcParam, OptionValue, Pricing, BsktPrc, ModelNav
}
