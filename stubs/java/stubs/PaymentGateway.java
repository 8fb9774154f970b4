/*
 * A stand-in for the payment gateway that the school's server hands online payments to. It is a
 * billing service and can't be had here: it takes no money and answers unpaid, unless a test's own
 * call has set it to answer paid.
 */
package stubs;

public final class PaymentGateway {
    private static volatile boolean paid;

    private PaymentGateway() {
    }

    /** For tests only: whether the gateway answers that it received the amount. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /** Whether the student's amount was received. */
    static boolean charge(String student, int amount) {
        return paid;
    }
}
