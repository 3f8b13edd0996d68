/*
 * EventReporter's holder for events still waiting to be sent; EventReporter sends each event as it
 * comes, so there is nothing for it to keep.
 */
package unnamed

class InboxDrainer
