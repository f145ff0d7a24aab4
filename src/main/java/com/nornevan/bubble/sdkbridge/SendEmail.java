/*
 * Sends a support request by email in the background. sendSimpleEmail records the user type and
 * starts the work with three strings: the data body, the user's address and a text. The background
 * step picks one of two sets of remote-config credentials by user type and opens an authenticated
 * SMTP session over SSL on port 465. It then sends two mails to the chosen account: a data mail
 * with the package name in front of the first string, then a support mail whose text is the third
 * string. A failure in either send is only logged, and the result is null.
 */
package com.nornevan.bubble.sdkbridge;

import android.os.AsyncTask;
import android.util.Log;

import com.zalvara.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;
import com.nornevan.bubble.game.BubbleShooterOriginal;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendEmail extends AsyncTask<String, String, String> {
	/**
	 * Shared across calls; each new instance copies it into cpiUser when constructed, so it has to
	 * be set before the object is created, as sendSimpleEmail does.
	 */
	public static int is_cpi_user = 1;
	// This mail's own copy, so a later sendSimpleEmail cannot change it before the task runs
	private final int cpiUser = is_cpi_user;

	/**
	 * Exceptions from creating or starting the background work are logged and swallowed, so the
	 * caller gets no sign of failure.
	 */
	public static void sendSimpleEmail(int is_cpi_user, String mailContent, String userMail, String mailSubject) {
		try {
			SendEmail.is_cpi_user = is_cpi_user;
			// Argument order matters: doInBackground reads args[0] as the data-mail body, args[1]
			// as the sender address and args[2] as the support-mail text.
			new SendEmail().execute(mailContent, userMail, mailSubject);
		}
		catch (Exception e) {
			Log.i("SendEmail-Error", "error at sendSimpleEmail e:"+e.toString());
		}
	}
	
	@Override
	protected String doInBackground(String... args) {
		
		RemoteConfigDefaultValues.Ads.SUPPORT_PAYERS_MAIL = "payers-support@mail.example";
		RemoteConfigDefaultValues.Ads.SUPPORT_NON_PAYERS_MAIL = "nonpayers-support@mail.example";
		
		final String username;
		final String password;
		// 0 selects the payer account; any other value, including the default 1, selects the
		// non-payer account.
		if(cpiUser == 0)
		{
			username = RemoteConfigManger.getInstance().getMailOfPayers();
			password = RemoteConfigManger.getInstance().getPasswordOfPayers();
		}
		else
		{
			username = RemoteConfigManger.getInstance().getMailOfNonPayers();
			password = RemoteConfigManger.getInstance().getPasswordOfNonPayers();
		}

		Properties properties = new Properties();

		// Port 465 with an SSL socket factory gives an implicit-TLS connection, and auth=true
		// makes the session ask the authenticator below for the chosen credentials.
		properties.put("mail.smtp.host", "smtp.gmail.com");
		properties.put("mail.smtp.socketFactory.port", "465");
		properties.put("mail.smtp.socketFactory.class",
				"javax.net.ssl.SSLSocketFactory");
		properties.put("mail.smtp.auth", "true");
		properties.put("mail.smtp.port", "465");
		
		// The anonymous authenticator captures username and password, which is why they are
		// declared final.
		Session session = Session.getInstance(
				properties, new Authenticator() {
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(username,
								password);
					}
				});

		try {
			// First mail: the user data, sent to the support account
			MimeMessage message = new MimeMessage(session);
			
			if(cpiUser == 0)
			{
				message.addFrom(InternetAddress.parse("data-"+ args[1]));
				message.setRecipients(Message.RecipientType.TO, InternetAddress
						.parse(RemoteConfigManger.getInstance().getMailOfPayers()));
			}
			else
			{
				message.addFrom(InternetAddress.parse("data-"+ args[1]));
				message.setRecipients(Message.RecipientType.TO,
						InternetAddress.parse(RemoteConfigManger.getInstance().getMailOfNonPayers()));
			}
			
			message.setSubject("User Data");

			 // Reads the package name from the shared activity, so BubbleShooterOriginal._activity
			 // must be set before this runs.
			 String PackageName = "Package_Name:"+BubbleShooterOriginal._activity.getPackageName()+",\n";
					  message.setText(PackageName +  args[0]);

			// If this send throws, control jumps to the catch below and the support mail is never
			// sent.
			Transport.send(message);

			// Second mail: the user's support request
			MimeMessage message2 = new MimeMessage(session);
			if(cpiUser == 0)
			{
				message2.addFrom(InternetAddress.parse(args[1]));
				message2.setRecipients(Message.RecipientType.TO,
						InternetAddress.parse( RemoteConfigManger.getInstance().getMailOfPayers()));
			}
			else
			{
				message2.addFrom(InternetAddress.parse(args[1]));
				message2.setRecipients(Message.RecipientType.TO,
						InternetAddress.parse( RemoteConfigManger.getInstance().getMailOfNonPayers()));
			}
			
			message2.setSubject("Acme Customer Support");

			// The mail text is the third argument, which sendSimpleEmail passes in as mailSubject;
			// the subject line itself is fixed.
			message2.setText(args[2]);

			Transport.send(message2);
		} catch (Exception me) {
			
			Log.i("SendEmail-Error", "error at doInBackground e:"+me.toString());
		}

		return null;
	}
}
