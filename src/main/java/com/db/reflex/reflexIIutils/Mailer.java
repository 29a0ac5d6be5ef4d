/*
 * Sends a notification email through the other Mailer class, taking recipient, cc, SMTP server and
 * sender from Configuration when not supplied, tagging the subject with the host name, and logging
 * any failure instead of throwing.
 */
package com.db.reflex.reflexIIutils;

import org.apache.log4j.Logger;

public class Mailer {
    private static Logger log = Utils.getLogger(Utils.class);
    
    /** Send a basic email message */
    public static void sendMail (String subject, String message, String to, String cc, String attachment) {
        try {
            String sendTo = Utils.nvl(to, Configuration.getProperty("smtp.to"));
            String sendCc = Utils.nvl(cc, Configuration.getProperty("smtp.cc"));
            
            if (Utils.isNull(sendTo)) {
                throw new RuntimeException("No recipient address supplied.");
            }
            
            // A cc equal to Utils.NO_CC, whether passed in or configured, becomes an empty cc, so
            // the configured smtp.cc can be suppressed.
            if (null != sendCc && sendCc.equals(Utils.NO_CC)) {
                sendCc = null;
            }

            if (sendCc == null)
                sendCc = "";

            com.db.fxoptions.util.Mailer.sendMail(
                    Configuration.getProperty("smtp.server", "smtp.mail.example"),
                    Configuration.getProperty("smtp.user", "noreply@mail.example"),
                    sendTo, sendCc, "ReflexII: " + subject + " (" + Utils.getHostname() + ")", message, attachment);
        } catch (Exception ex) {
            // This also catches the missing-recipient exception, so callers never see a failure.
            log.error("Failed to send email due to exception", ex);
        }
    }
    
}
