/*
 * Sends support mail through SendEmail to a GreenMail SMTP server on a free loopback port. It
 * checks the two messages each send delivers and which support account receives them. setUp
 * creates both accounts and sets the mail.* system properties the SMTP transport copies into its
 * session. It then writes a remote-config template naming those accounts, launches the game, and
 * waits until the payers' address is loaded. tearDown stops the server.
 */
package com.nornevan.bubble.sdkbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.nornevan.bubble.game.Start;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendEmailTest {

    private static final String PAYERS = "payers@support.test";
    private static final String NON_PAYERS = "nonpayers@support.test";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GreenMail greenMail;

    @Before
    public void setUp() throws Exception {
        int port;
        // Binds port 0 and closes the socket at once, only to learn a free port number for
        // GreenMail.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
        greenMail.start();
        greenMail.setUser(PAYERS, PAYERS, "payers-secret");
        greenMail.setUser(NON_PAYERS, NON_PAYERS, "non-payers-secret");
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(port));
        System.setProperty("mail.smtp.socketFactory.port", String.valueOf(port));
        // With the plain default SocketFactory, the socket-factory settings open an unencrypted
        // connection to the loopback server.
        System.setProperty("mail.smtp.socketFactory.class", "javax.net.SocketFactory");

        File template = folder.newFile("remote_config.json");
        Files.writeString(template.toPath(), "{\"support_payers_mail\":\"" + PAYERS + "\",\"support_payers_password\":\"payers-secret\","
                + "\"support_non_payers_mail\":\"" + NON_PAYERS + "\",\"support_non_payers_password\":\"non-payers-secret\"}");
        System.setProperty("remoteconfig.template.url", template.toURI().toString());
        Start.launch();
        // Waits up to five seconds for remote config to load the payers' address. A send made
        // before that has no account to choose.
        assertTrue(Start.idleUntil(() -> PAYERS.equals(RemoteConfigManger.getInstance().getMailOfPayers()), 5000));
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    @Test
    public void bothMailsReachTheSupportAccountChosenByTheFlag() throws Exception {
        // Flag 0 routes the mail to the payers' account and flag 1 to the non-payers'. The
        // mailboxes are purged between the two sends so the second check again finds exactly two
        // messages.
        assertMailsSentTo(0, PAYERS);
        greenMail.purgeEmailFromAllMailboxes();
        assertMailsSentTo(1, NON_PAYERS);
    }

    private void assertMailsSentTo(int isCpiUser, String support) throws Exception {
        SendEmail.sendSimpleEmail(isCpiUser, "level 12, coins 30", "player@mail.test", "I lost my coins");
        // One send yields two messages, and they arrive only as the looper and the background work
        // run, so the test waits up to ten seconds for both.
        assertTrue(Start.idleUntil(() -> greenMail.getReceivedMessages().length == 2, 10000));

        MimeMessage data = greenMail.getReceivedMessages()[0];
        // The data mail comes from the player's address prefixed with "data-". Its body is the
        // package-name line followed by the given data, with CRLF normalised to LF before
        // comparing.
        assertEquals("data-player@mail.test", data.getFrom()[0].toString());
        assertEquals(support, data.getAllRecipients()[0].toString());
        assertEquals("User Data", data.getSubject());
        assertEquals("Package_Name:com.nornevan.bubble,\nlevel 12, coins 30", GreenMailUtil.getBody(data).replace("\r\n", "\n"));

        MimeMessage request = greenMail.getReceivedMessages()[1];
        assertEquals("player@mail.test", request.getFrom()[0].toString());
        assertEquals(support, request.getAllRecipients()[0].toString());
        assertEquals("Acme Customer Support", request.getSubject());
        assertEquals("I lost my coins", GreenMailUtil.getBody(request));
    }

    @Test
    public void refusedLoginOrNoServerSendsNothingAndLeavesTheGameRunning() {
        List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Collects any exception that escapes a background thread, so a crashed send fails the
        // test. The previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        try {
            // First the login is refused because the password no longer matches, so nothing is
            // delivered. Then, with the server stopped, the connection itself fails. Neither case
            // may leave an uncaught exception.
            greenMail.getUserManager().getUser(PAYERS).setPassword("changed");
            SendEmail.sendSimpleEmail(0, "level 12", "player@mail.test", "help");
            Start.idle(1500);
            assertEquals(0, greenMail.getReceivedMessages().length);

            greenMail.stop();
            SendEmail.sendSimpleEmail(0, "level 12", "player@mail.test", "help");
            Start.idle(1500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(Collections.emptyList(), uncaught);
    }
}
