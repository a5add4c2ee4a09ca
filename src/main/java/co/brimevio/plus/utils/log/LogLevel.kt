package co.brimevio.plus.utils.log

/** In ascending order: a logger drops the entries below its level filter. */
enum class LogLevel { TRACE, DEBUG, INFO, WARN, ERROR, WTF }
