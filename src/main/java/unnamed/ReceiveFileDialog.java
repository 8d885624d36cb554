package unnamed;

/**
 * The hub's "receive files" dialog: the phone shows a bind code (and its QR code) that the PC
 * uses to send files here. It is the bind-code dialog under the name the hub uses.
 */
public class ReceiveFileDialog extends BindCodeDialogFragment {
}
