package luci.sixsixsix.mrlog

/**
 * Same value as the tag literal MrLog passes to Log.
 */
const val TAG = "devlog"

const val LOGS_ON = true

// default builder ouput start from class 5th up the stack
const val TRACE_START = 5

const val EMPTY_MESSAGE = "__EMPTY__"

const val NULL_MESSAGE = "__NULL__"

// separator when printing a bunch of args
const val SEPARATOR_DEFAULT = " **** "
