package unnamed

/** Wraps [action] in a new no-argument lambda that calls it. */
fun ActionInvoker(action: () -> Unit): () -> Unit = { action() }
