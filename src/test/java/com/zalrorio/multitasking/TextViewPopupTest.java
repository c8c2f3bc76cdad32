package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewPopupTest {

	@Test
	public void opensTheViewedFileAndSavesTheEdit() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "list.txt");
		Files.write(file.toPath(), "eggs".getBytes(StandardCharsets.UTF_8));
		// the option TextViewStart sets from its VIEW intent's address
		RuntimeEnvironment.getApplication().getSharedPreferences("option", 0).edit()
				.putString("textviewurl", Uri.fromFile(file).toString()).commit();
		TextViewPopup popup = ToolWindows.open(TextViewPopup.class, 0);
		assertEquals("eggs", popup.textEditor.getText().toString());
		popup.textEditor.append(", bread");
		ToolWindows.menu(popup, 0, R.string.saveall);
		assertEquals("eggs, bread", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
