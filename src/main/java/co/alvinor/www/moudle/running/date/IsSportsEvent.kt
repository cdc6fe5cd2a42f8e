package co.alvinor.www.moudle.running.date

/**
 * 包装类
 * @param time 记录时间
 * @param lift 记录海拔
 */
class IsSportsEvent(var time: Long,var lift: Double)
