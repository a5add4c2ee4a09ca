package co.brimevio.plus.messaging

/** Upstream messages sent together under one id. */
class Parcel(val id: String, val messages: List<UpstreamMessage>)
