package co.brimevio.plus

/** Exposed by the core component; nothing in the SDK reads it yet. */
class Notifier
