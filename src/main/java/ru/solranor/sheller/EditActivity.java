/*
 * Edits a shell script in an Edit view and saves it into the app's scripts directory as a .sh file
 * paired with a .prop file holding name, src, args, root flag and an optional description. When
 * the intent carries a path, onCreate shows a blocking dialog and run() reads the file on a worker
 * thread, sending the text or the error to an EditHandler on the main thread. Plain and regex
 * search and replace share searchPos and replaceCount across recursive calls. The test action
 * writes the text to a temporary file and runs it through a ShellSession, with a dialog that holds
 * a LogView. Display options come from default shared preferences, and menu toggles write them
 * back.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ScriptProps;

/**
 * Runnable is implemented for the loading thread started in showLoadingDialog; run() reads
 * scriptFile and reports through handler.
 */
public class EditActivity extends ThemedActivity implements Runnable {

	/**
	 * Built once per activity from the current time in milliseconds and a random number in
	 * 1000..9999. New scripts are saved under this name, so repeated saves in one session
	 * overwrite the same pair of files.
	 */
	private String sessionId;
	int fontSize;
	Edit editor;
	EditText nameInput;
	private EditText argsInput;
	UndoRedoManager history;
	/**
	 * Starts true so a fresh script can be saved at once; saveScript clears it and the root toggle
	 * sets it again.
	 */
	boolean modified = true;
	private boolean rootMode = false;
	private boolean highlightSyntax = false;
	private boolean wrapping = false;
	private boolean lineNumbers = false;
	private boolean searchVisible = false;
	private SyntaxHighlighter highlighter;
	private String path = null;
	private String description = null;
	boolean editMode = false;
	/**
	 * Offset in the editor text where the next search starts. Each match moves it to the match
	 * end, and toggling regex or case mode resets it to the selection start.
	 */
	int searchPos = 0;
	/**
	 * Number of replacements made in the current replace-all run; it is reset to zero when the
	 * total is shown.
	 */
	int replaceCount = 0;
	private Handler handler;
	AlertDialog waitDialog;
	File scriptsDir;
	File scriptFile;
	/**
	 * Parsed from the app_theme preference. Values above 0 select the white icon variants
	 * throughout this class, and onResume recreates the activity when the stored value changes.
	 */
	private int theme = 1;
	SharedPreferences prefs;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		applyTheme();

		// Get app preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		theme = Integer.parseInt(prefs.getString("app_theme", "1"));
		highlightSyntax = prefs.getBoolean("syntax_highlight", false);
		wrapping = prefs.getBoolean("wrapping", false);
		lineNumbers = prefs.getBoolean("line_numbers", false);
		fontSize = prefs.getInt("font_size", 14);

		// Initialize scripts directory
		scriptsDir = new File(getFilesDir(), "scripts");
		// A regular file occupying the scripts path is deleted so that the directory can be
		// created.
		if (!scriptsDir.exists())
			scriptsDir.mkdirs();
		else if (!scriptsDir.isDirectory()) {
			scriptsDir.delete();
			scriptsDir.mkdirs();
		}

		// Delete temp script file if exists
		File _temp = new File(scriptsDir, ".temp_script.sh");
		// Removes a temp file left by an earlier test run; runScript writes to this same name.
		if (_temp.exists())
			_temp.delete();

		// Initialize text watcher
		highlighter = new SyntaxHighlighter(highlightSyntax);
		sessionId = System.currentTimeMillis() + "_"
			+ Utils.randomInt(1000, 9999);

		// Initialize editor
		editor = (Edit) findViewById(R.id.content);
		editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		editor.setHorizontallyScrolling(!wrapping);
		editor.setTheme(theme);
		editor.setLineNumbers(lineNumbers);
		editor.setTypeface(Utils.loadMonospaceTypeface(this));
		editor.requestFocus();
		editor.setTextIsSelectable(true);
		// The highlighter is added before the modification watcher, so it runs first of the two
		// listeners on the editor.
		editor.addTextChangedListener(highlighter);

		// Initialize EditText views
		argsInput = (EditText) findViewById(R.id.args);
		nameInput = (EditText) findViewById(R.id.name);

		// Set default text
		editor.setText("#!/system/bin/sh" + "\n\n");
		nameInput.setText(
			getString(R.string.script, countScripts()));

		// Edit mode handle section
		Intent _intent = getIntent();
		// A path with edit=true edits that file in place. A path without it only loads the
		// contents, and saveScript then writes new session-named files.
		if (_intent.hasExtra("path")) {
			path = _intent.getStringExtra("path");
			editMode = _intent.getBooleanExtra("edit", false);
			if (editMode)
				setTitle(R.string.edit);

			// Initialize script file
			scriptFile = new File(path);

			// Create new editor message handler
			handler = new EditHandler(this,
				scriptFile.getName().lastIndexOf('.'));

			// Show "Please wait" dialog
			showLoadingDialog();

		} else
			// Initialize Undo/Redo manager
			history = new UndoRedoManager(editor);

		// Add text change listener to track modifications
		EditorTextWatcher _watcher = new EditorTextWatcher(this);
		// One watcher instance is shared by the editor, args and name fields, so edits to any of
		// them go through it.
		editor.addTextChangedListener(_watcher);
		argsInput.addTextChangedListener(_watcher);
		nameInput.addTextChangedListener(_watcher);

		// Setup search bar
		setupSearchBar();

	}

	/**
	 * Only attaches a KeyboardVisibilityListener to the decor view's global layout events, passing
	 * the activity, the root view and 150.
	 */
	private void applyTheme() {
		View rootView = getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
			new KeyboardVisibilityListener(this, rootView, 150));
	}

	void updateSearchVisibility(boolean keyboardCheck) {
		LinearLayout _searchBar =
			(LinearLayout) findViewById(R.id.searchLinearLayout1);
		TextView _fileNameLabel =
			(TextView) findViewById(R.id.editTextView1);
		TextView _argsLabel =
			(TextView) findViewById(R.id.editTextView2);
		TextView _nameLabel =
			(TextView) findViewById(R.id.editTextView3);
		// The name and args fields are shown when the search bar is hidden and either the keyboard
		// check is off or the editor is unfocused.
		boolean showFields = !searchVisible &&
			(!keyboardCheck || !editor.isFocused());
		if (showFields) {
			_fileNameLabel.setVisibility(View.VISIBLE);
			_argsLabel.setVisibility(View.VISIBLE);
			_nameLabel.setVisibility(View.VISIBLE);
			argsInput.setVisibility(View.VISIBLE);
			nameInput.setVisibility(View.VISIBLE);
		} else {
			_fileNameLabel.setVisibility(View.GONE);
			_argsLabel.setVisibility(View.GONE);
			_nameLabel.setVisibility(View.GONE);
			argsInput.setVisibility(View.GONE);
			nameInput.setVisibility(View.GONE);
		}
		// Showing the bar moves focus to the search input.
		if (searchVisible) {
			_searchBar.setVisibility(View.VISIBLE);
			findViewById(R.id.searchEditText1).requestFocus();
		} else
			_searchBar.setVisibility(View.GONE);
	}

	private void setupSearchBar() {

		// Find regexp bar views
		LinearLayout _replaceBar =
			(LinearLayout) findViewById(R.id.searchLinearLayout2);
		EditText _search1 =
			(EditText) findViewById(R.id.searchEditText1);
		EditText _search2 =
			(EditText) findViewById(R.id.searchEditText2);
		Button _prevButton =
			(Button) findViewById(R.id.searchButton1);
		Button _nextButton =
			(Button) findViewById(R.id.searchButton2);
		Button _replaceButton =
			(Button) findViewById(R.id.searchButton3);
		Button _replaceAllButton =
			(Button) findViewById(R.id.searchButton4);
		ImageView _menu =
			(ImageView) findViewById(R.id.searchImageView1);

		// Disable "Replace all" button
		_replaceAllButton.setEnabled(false);

		// Setup three dots menu
		if (theme > 0)
			_menu.setImageResource(R.drawable.ic_dotsmenu_white);
		else
			_menu.setImageResource(R.drawable.ic_dotsmenu);
		_menu.setOnClickListener(new SearchMenuClickListener(this));

		// Setup listeners
		_prevButton.setOnClickListener(
			new FindBackwardListener(this, _search1));
		_nextButton.setOnClickListener(
			new FindForwardListener(this, _search1));
		_replaceButton.setOnClickListener(
			new ReplaceToggleListener(this, _replaceBar,
			_replaceAllButton, _search1, _search2));
		_replaceAllButton.setOnClickListener(
			new ReplaceAllListener(this, _search1, _search2));
		_search1.addTextChangedListener(
			new SelectionTrackingWatcher(this));
	}

	/**
	 * Plain-text search and replace starting from searchPos. When replace is null it only selects
	 * the match. With sumOfReplacements it recurses once per replacement up to the text end,
	 * without wrapping, then reports the total or "not found".
	 */
	final void findAndReplace(String find, String replace, boolean ignoreCase,
		boolean forward, boolean sumOfReplacements) {
		// Check for empty query
		if (find.isEmpty())
			return;

		// Start regexp search if enabled
		if (prefs.getBoolean("search_editor_regexp", false))
			try {
				// Any exception from the regex path, such as an invalid pattern, drops through to
				// the plain search below with the same arguments.
				findAndReplaceRegex(find, replace, ignoreCase, forward, sumOfReplacements);
				return;
			} catch (Exception e) {
				// In case of invalid regexp fall back to default search
			}

		String contentText = editor.getText().toString();
		String tempC = contentText;
		String tempF = find;

		// With case folding both strings are lowercased, and match offsets found in the lowered
		// copy are applied to the original text.
		if (ignoreCase) {
			tempC = contentText.toLowerCase();
			tempF = find.toLowerCase();
		}

		// A stale position past the end, for example after text was deleted, restarts the search
		// at 0.
		if (searchPos > tempC.length())
			searchPos = 0;

		int where;
		// Backward search skips the current selection. With text "abab", find "ab" and searchPos 4
		// after selecting 2..4, off is 2 and lastIndexOf from 1 returns 0. When off is 0 or less,
		// the search starts from the text end, which wraps around.
		if (!forward) {
			int off = searchPos - tempF.length();
			if (off <= 0)
				where = tempC.lastIndexOf(tempF);
			else
				where = tempC.lastIndexOf(tempF, off - 1);
		} else where = tempC.indexOf(tempF, searchPos);

		if (where >= 0) {
			// Text found
			searchPos = where + tempF.length();
			editor.requestFocus();

			if (replace == null)
				editor.setSelection(where, searchPos);
			else {
				editor.getText().replace(where, searchPos, replace);
				// Moves past the replacement, as the regex path does.
				searchPos = where + replace.length();
				editor.setSelection(where, searchPos);
				// Each recursion continues after the last replacement and ends when indexOf
				// misses. At that point replaceCount is above zero, so the total is shown.
				if (sumOfReplacements) {
					replaceCount += 1;
					findAndReplace(
						tempF, replace, ignoreCase, forward, sumOfReplacements);
				}
			}
			return;
		} else if (searchPos != 0 && !sumOfReplacements) {
			// Restart search from beginning
			searchPos = 0;
			findAndReplace(
				tempF, replace, ignoreCase, forward, sumOfReplacements);
			return;
		} else if (sumOfReplacements && replaceCount > 0) {
			// Show replacements count on bulk replace
			showToast(getString(R.string.replace_total, replaceCount));
			replaceCount = 0;
			return;
		}

		// Nothing found, show toast
		showToast(R.string.not_found);
	}

	private void findAndReplaceRegex(String pattern, String replace,
		boolean ignoreCase, boolean forward, boolean sumOfReplacements) {
		// Check for empty query
		if (pattern.isEmpty())
			return;

		// Get editor content
		String contentText = editor.getText().toString();
		// Outside replace-all, a position at or past the end restarts at 0. Replace-all keeps the
		// position so that its recursion can end.
		if (searchPos >= contentText.length() && !sumOfReplacements)
			searchPos = 0;

		// Start search
		int[] match = findRegexMatch(contentText,
			pattern, replace, ignoreCase, forward, sumOfReplacements);

		// match holds a start and an end in the current text. After a replacement the end is that
		// of the inserted text, so searchPos moves past it.
		if (match[0] >= 0) {
			// Text found
			searchPos = match[1];
			editor.requestFocus();
			editor.setSelection(match[0], match[1]);
			if (sumOfReplacements) {
				replaceCount += 1;
				findAndReplaceRegex(pattern, replace, ignoreCase, forward, sumOfReplacements);
			}
			return;
		} else if (searchPos != 0 && !sumOfReplacements) {
			// Restart search from beginning
			searchPos = 0;
			findAndReplaceRegex(pattern, replace, ignoreCase, forward, sumOfReplacements);
			return;
		} else if (sumOfReplacements && replaceCount > 0) {
			// Show replacements count on bulk replace
			showToast(getString(R.string.replace_total, replaceCount));
			replaceCount = 0;
			return;
		}

		// Nothing found, show toast
		showToast(R.string.not_found);
	}

	/**
	 * Compiles with MULTILINE, so ^ and $ match at line breaks, plus CASE_INSENSITIVE when asked,
	 * and returns {start, end} of the chosen match or {-1, -1}. Backward, it keeps the last match
	 * ending before searchPos. Forward, it takes the first match starting at or after searchPos
	 * and, when replace is set, writes the replacement into the editor. Compile errors propagate
	 * to the fallback in findAndReplace.
	 */
	private int[] findRegexMatch(String content, String pattern, String replace,
		boolean ignoreCase, boolean forward, boolean sumOfReplacements) {

		Pattern r;
		if (ignoreCase)
			r = Pattern.compile(pattern, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
		else r = Pattern.compile(pattern, Pattern.MULTILINE);

		Matcher m = r.matcher(content);
		int[] _return = new int[] {
			-1, -1
		};

		// Backward example: matches at 0..2, 5..7 and 9..11 with searchPos 7. The first match is
		// kept; the second ends at 7 while a match is already kept, so the loop breaks and returns
		// 0..2.
		while (m.find())
			if (!forward) {
				// If even the first match ends at or past searchPos, there is nothing before the
				// cursor. Moving searchPos past the text end lets the loop run on and return the
				// last match in the text, which wraps the search around.
				if (m.end() >= searchPos) {
					if (_return[0] == -1)
						// If there is no previous match, we must continue matching up to the end of the text 
						searchPos = content.length() + 1;
					else
						break;
				}
				_return[0] = m.start();
				_return[1] = m.end();
			} else {
				// Replace all steps over an empty match where its last replacement ended.
				if (m.start() < searchPos || (sumOfReplacements && replaceCount > 0 && m.end() == searchPos))
					continue;

				// Without a replacement the match is only returned for selection.
				if (replace == null)
					_return = new int[] {
						m.start(), m.end()
					};
				else {
					// Get the coincided substring
					String matched = content.substring(m.start(), m.end());

					// Replace first occurrence in substring
					matched = matched.replaceFirst(pattern, replace);

					// Replace occurrence in main text
					editor.getText().replace(m.start(), m.end(), matched);

					_return = new int[] {
						m.start(), m.start() + matched.length()
					};
				}
				// The matcher scans the content string read earlier, not the edited text, so the
				// loop stops after the first replacement.
				break;
			}

		return _return;
	}

	/**
	 * Shows a dialog the user cannot cancel, then starts run() on a new thread to read the file.
	 */
	private void showLoadingDialog() {
		waitDialog = new AlertDialog.Builder(this)
			.setMessage(R.string.wait)
			.setCancelable(false)
			.create();
		waitDialog.show();
		new Thread(this).start();
	}

	private void showFontSizeDialog() {
		// Create dialog view
		View _view = getLayoutInflater().inflate(
			R.layout.seekbar, null);

		// Find views
		TextView _value = (TextView)
			_view.findViewById(R.id.seekbarTextView1);
		SeekBar _seekBar = (SeekBar)
			_view.findViewById(R.id.seekbarSeekBar1);

		// Initialize views
		String oldSize = String.valueOf(fontSize);
		_value.setText(oldSize);
		// The seek bar covers sizes 8 to 35: progress is the size minus 8, so the default 14 maps
		// to progress 6. The listener is given the same offset of 8.
		_seekBar.setMax(27);
		_seekBar.setProgress(fontSize - 8);
		_seekBar.setOnSeekBarChangeListener(
			new FontSizeSeekBarListener(this, _value, 8));

		// Create dialog
		new AlertDialog.Builder(this)
			.setTitle(R.string.font_size)
			.setView(_view)
			.setPositiveButton(R.string.ok,
			new FontSizeConfirmListener(this, _value))
			.setNegativeButton(R.string.cancel, null)
			.setNeutralButton(R.string.reset,
			new FontSizeResetListener(this))
			.create()
			.show();

	}

	/**
	 * Runs on the loader thread and touches no views. Message what=1 carries the text under
	 * "data"; what=2 carries the error message under "err", which may be null.
	 */
	@Override
	public void run() {
		// Read file content
		try {
			String _content = Utils.readFile(scriptFile);
			Bundle _bundle = new Bundle();
			Message _msg = Message.obtain();
			_msg.what = 1;
			_bundle.putString("data", _content);
			_msg.setData(_bundle);
			handler.sendMessage(_msg);
		} catch (OutOfMemoryError e) {
			Bundle _bundle = new Bundle();
			Message _msg = Message.obtain();
			_msg.what = 2;
			_bundle.putString("err", e.getMessage());
			_msg.setData(_bundle);
			handler.sendMessage(_msg);
		} catch (Exception e) {
			Bundle _bundle = new Bundle();
			Message _msg = Message.obtain();
			_msg.what = 2;
			_bundle.putString("err", e.getMessage());
			_msg.setData(_bundle);
			handler.sendMessage(_msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			theme = Integer.parseInt(prefs.getString("app_theme", "1"));
		}
		// A theme changed in Settings differs from the value read at creation, so the activity is
		// rebuilt to apply it. Otherwise only the keep-screen-on flag is refreshed.
		if (theme != Integer.parseInt(prefs.getString("app_theme", "1")))
			recreate();
		else
			Utils.setKeepScreenOn(this, prefs.getBoolean("screen_on", false));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu, this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit, menu);

		// Posted so it runs on a later pass of the main looper, after this method has inflated the
		// menu.
		new Handler().post(new UndoRedoLongClickSetup(this));

		// Set checked state
		menu.findItem(R.id.root).setChecked(rootMode);
		menu.findItem(R.id.highlight).setChecked(highlightSyntax);
		menu.findItem(R.id.wrapping).setChecked(wrapping);
		menu.findItem(R.id.line_numbers).setChecked(lineNumbers);
		menu.findItem(R.id.description).setVisible(description != null);

		// Find menu items
		MenuItem paste = menu.findItem(R.id.paste);
		MenuItem save = menu.findItem(R.id.save);
		MenuItem undo = menu.findItem(R.id.undo);
		MenuItem redo = menu.findItem(R.id.redo);

		// Update menu items
		save.setEnabled(modified);
		// history may be null in edit mode (see onCreate), and then both items stay disabled.
		undo.setEnabled(history != null && history.canUndo());
		redo.setEnabled(history != null && history.canRedo());

		// Update icons
		if (theme > 0) {
			paste.setIcon(R.drawable.ic_paste_white);
		} else {
			paste.setIcon(R.drawable.ic_paste);
		}
		if (modified) {
			if (theme > 0)
				save.setIcon(R.drawable.ic_save_white);
			else
				save.setIcon(R.drawable.ic_save);
		} else {
			save.setIcon(R.drawable.ic_save_disable);
		}
		if (undo.isEnabled())
			undo.setIcon((theme > 0) ?
				R.drawable.ic_undo_white : R.drawable.ic_undo);
		else
			undo.setIcon(R.drawable.ic_undo_disable);
		if (redo.isEnabled())
			redo.setIcon((theme > 0) ?
				R.drawable.ic_redo_white : R.drawable.ic_redo);
		else redo.setIcon(R.drawable.ic_redo_disable);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
			case R.id.paste:
				String text = Utils.getClipboardText(this);
				if (text != null) {
					// Selection ends are -1 when the editor has no cursor, and start exceeds end
					// for a backward selection, so they are clamped to 0 and ordered before the
					// replace.
					int _start = Math.max(editor.getSelectionStart(), 0);
					int _end = Math.max(editor.getSelectionEnd(), 0);
					int selStart = Math.min(_start, _end);
					int selEnd = Math.max(_start, _end);
					editor.getText().replace(selStart, selEnd, text);
					editor.requestFocus();
				} else
					showToast(R.string.empty);
				break;

			case R.id.undo:
				history.undo();
				invalidateOptionsMenu();
				break;

			case R.id.redo:
				history.redo();
				invalidateOptionsMenu();
				break;

			case R.id.save:
				try {
					// saveScript signals empty content or an empty name by throwing, and the
					// message is shown in an error toast.
					saveScript();
				} catch (Exception e) {
					showToast(getString(R.string.errorf, e.getMessage()));
				}
				break;

			case R.id.find:
			case R.id.search_close:
				// find and search_close both flip the bar. keyboardCheck=true keeps the name and
				// args fields hidden while the editor has focus.
				searchVisible = !searchVisible;
				updateSearchVisibility(true);
				return true;

			case R.id.root:
				// Root mode is stored in the .prop file, so toggling it marks the script modified.
				rootMode = !item.isChecked();
				modified = true;
				invalidateOptionsMenu();
				break;

			case R.id.highlight:
				highlightSyntax = !item.isChecked();
				prefs.edit()
					.putBoolean("syntax_highlight", highlightSyntax)
					.commit();
				// Passing the whole text lets the highlighter re-color or clear existing content
				// immediately, not just the next edit.
				highlighter.setEnabledAndHighlight(
					highlightSyntax, editor.getText());
				invalidateOptionsMenu();
				break;

			case R.id.wrapping:
				wrapping = !item.isChecked();
				prefs.edit()
					.putBoolean("wrapping", wrapping)
					.commit();
				editor.setHorizontallyScrolling(!wrapping);
				invalidateOptionsMenu();
				break;

			case R.id.line_numbers:
				lineNumbers = !item.isChecked();
				prefs.edit()
					.putBoolean("line_numbers", lineNumbers)
					.commit();
				editor.setLineNumbers(lineNumbers);
				invalidateOptionsMenu();
				break;

			case R.id.font_size:
				showFontSizeDialog();
				break;

			case R.id.description:
				new AlertDialog.Builder(this)
					.setTitle(R.string.description)
					.setMessage(description)
					.setPositiveButton(R.string.close, null)
					.create()
					.show();
				return true;

			case R.id.test:
				try {
					runScript();
				} catch (Exception e) {
					showToast(getString(R.string.errorf, e.getMessage()));
				}
				return true;

			case R.id.help:
				Intent _help = new Intent(Intent.ACTION_VIEW);
				_help.setData(Uri.parse("https://www.opennet.ru/docs/RUS/bash_scripting_guide/"));
				startActivity(_help);
				break;

			case R.id.select_file:
				FileChooser _fileChooser = new FileChooser(this);
				_fileChooser.setListener(new InsertFilesCallback(this));
				File _binDir = new File(getFilesDir(), "scripts/bin");
				_fileChooser.showDirectory(_binDir);
				return true;

			case R.id.color_list:
				showColorList();
				break;

			case R.id.settings:
				Intent _settings = new Intent(this, Settings.class);
				startActivity(_settings);
				return true;

			case R.id.close:
				if (modified)
					confirmClose();
				else
					finish();
				return true;

			case R.id.search_regexp:
				// Switching regex or case mode restarts searching from the cursor.
				searchPos = editor.getSelectionStart();
				prefs.edit().putBoolean("search_editor_regexp", !item.isChecked()).commit();
				return true;

			case R.id.search_case_sens:
				searchPos = editor.getSelectionStart();
				prefs.edit().putBoolean("search_editor_csens", !item.isChecked()).commit();
				return true;

			default:
				return super.onOptionsItemSelected(item);

		}

		// Items that break instead of returning also reach the superclass handler.
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Each saved script is a .sh and .prop pair, so the filtered file count is halved with integer
	 * division before adding 1. For example, 5 files give 5/2 = 2, then 3. A failed listing gives
	 * 1.
	 */
	private int countScripts() {
		FileOnlyFilter2 _filter = new FileOnlyFilter2(this);
		File[] _scripts = scriptsDir.listFiles(_filter);
		return (_scripts == null) ? 1 :
			Math.round(_scripts.length / 2) + 1;
	}

	/**
	 * Fills args, name and root mode from the prop text. The description is set only when present,
	 * and the menu is rebuilt so the description item and the root check reflect it.
	 */
	final void loadScriptProps(String _contents) {
		ScriptProps _script = new ScriptProps(_contents);
		argsInput.setText(_script.getString("args"));
		nameInput.setText(_script.getString("name"));
		rootMode = _script.getBoolean("root");
		if (_script.has("description"))
			description = _script.getString("description");
		invalidateOptionsMenu();
	}

	final void saveScript() {
		String scriptFileName = sessionId + ".sh";
		String propFileName = sessionId + ".prop";
		if (editMode) {
			// Edit mode keeps the existing file name from the path and swaps the extension for the
			// prop name, e.g. "/x/a.sh" gives "a.sh" and "a.prop".
			scriptFileName = path.substring(path.lastIndexOf('/') + 1);
			propFileName = scriptFileName.substring(0, scriptFileName.lastIndexOf('.')) + ".prop";
		}
		String contentText = editor.getText().toString();
		String nameText = nameInput.getText().toString();

		// Empty content or an empty name throws NullPointerException with a localized message;
		// callers catch Exception and show it.
		if (contentText.equals("")) {
			throw new NullPointerException(getString(R.string.empty_content));
		}
		if (nameText.equals("")) {
			throw new NullPointerException(getString(R.string.empty_name));
		}

		ScriptProps _script = new ScriptProps();

		_script.put("name", nameText);
		// src records the script file name, so the prop file points at its script.
		_script.put("src", scriptFileName);
		_script.put("args", argsInput.getText().toString());
		_script.put("root", rootMode);


		// Save the description if present
		if (description != null)
			_script.put("description", description);

		File scriptFile = new File(scriptsDir, scriptFileName);
		Utils.writeFile(scriptFile, contentText);
		scriptFile.setExecutable(true);
		Utils.writeFile(new File(scriptsDir, propFileName),
				_script.toString());
		showToast(R.string.saved);
		// Cleared after both files are written, which disables the save item on the rebuilt menu.
		modified = false;
		invalidateOptionsMenu();

	}

	public void showToast(int id) {
		Utils.showToast(this, id, theme);
	}

	public void showToast(String str) {
		Utils.showToast(this, str, theme);
	}

	/**
	 * Yes goes to SaveAndExitListener and No to ExitListener; there is no cancel button.
	 */
	private void confirmClose() {
		new AlertDialog.Builder(this)
			.setMessage(R.string.save_bc)
			.setPositiveButton(R.string.yes,
			new SaveAndExitListener(this))
			.setNegativeButton(R.string.no,
			new ExitListener(this)).create().show();
	}

	private void runScript() {
		// Save script to a temporary file
		File tempFile = new File(scriptsDir, ".temp_script.sh");
		if (tempFile.exists())
			tempFile.delete();
		Utils.writeFile(tempFile, editor.getText().toString());
		tempFile.setExecutable(true);

		String _temp = tempFile.getAbsolutePath();
		// Root mode uses root_cmdn (default "su -c"); otherwise shell_cmdn (default "sh") is used.
		String _cmd =
			rootMode ? prefs.getString("root_cmdn", "su -c") :
			prefs.getString("shell_cmdn", "sh");

		// Construct arguments
		List<String> _args = new ArrayList<String>();

		// Add shell command first, split on whitespace outside quotes
		String[] _shellArgs = _cmd.split("\\s+(?=(?:[^\"']*[\"'][^\"']*[\"'])*[^\"']*$)");
		for (int i = 0; i < _shellArgs.length; i++) {
			_args.add(_shellArgs[i]);
		}

		// Add script path
		_args.add(_temp);

		// Add script arguments, split on whitespace outside quotes
		String[] _scriptArgs =
			argsInput.getText().toString().split("\\s+(?=(?:[^\"']*[\"'][^\"']*[\"'])*[^\"']*$)");
		for (int i = 0; i < _scriptArgs.length; i++) {
			_args.add(_scriptArgs[i]);
		}

		// Create and setup dialog
		View dialogView = getLayoutInflater().inflate(R.layout.run, null);
		final LogView logView = (LogView) dialogView.findViewById(R.id.content);
		final LinearLayout progressBox =
			(LinearLayout) dialogView.findViewById(R.id.progress);
		final ProgressBar progressBar =
			(ProgressBar) dialogView.findViewById(R.id.progressBar);
		final TextView progressText =
			(TextView) dialogView.findViewById(R.id.percents);
		final View divider = dialogView.findViewById(R.id.divider);
		progressBar.setMax(100);

		// Create dialog session
		final ShellSession session = new ShellSession(this, prefs
			.getBoolean("ongoing_notification", true));
		session.setTitle(getString(R.string.test));
		session.setRedirectErrors(prefs.getBoolean("detailed_log", false));

		// Create and show dialog
		AlertDialog dialog =
			new AlertDialog.Builder(this)
			.setView(dialogView)
			.setIcon((theme > 0) ?
			R.drawable.ic_settings_white : R.drawable.ic_settings)
			.setTitle(R.string.wait)
			.setCancelable(false)
			.setPositiveButton(R.string.cancel, null)
			.setNeutralButton(R.string.send_cmd, null)
			.create();

		dialog.setOnShowListener(new ProgressDialogShowListener2(this, dialog, session, tempFile));

		// Pass root mode to the session
		session.setSendExit(rootMode);
		// Pass the "send_exit" preference to the session
		session.setInteractive(prefs.getBoolean("send_exit", false));
		// Set listener to interact with the script
		session.setListener(new ExecutionListener(this, progressBox, divider, progressBar, progressText, logView, dialog, tempFile, session));
		// Execute script
		List<String> _cleanArgs = Utils.removeEmptyStrings(_args);
		session.execute(_cleanArgs.toArray(
				new String[_cleanArgs.size()]));
		// Show session dialog
		dialog.show();

	}

	final void copyToClipboard(String _string) {
		// An empty string copies nothing and shows no toast.
		if (!_string.equals("")) {
			ClipboardManager _cbManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData _clipData = ClipData.newPlainText("Copied Text", _string);
			_cbManager.setPrimaryClip(_clipData);
			showToast(R.string.success);
		}
	}

	/**
	 * Lists each named color as "name — value" in its own color. Color.parseColor throws
	 * IllegalArgumentException on an unrecognized value.
	 */
	private void showColorList() {
		// Prepare message
		Map<String, String> _colors = ColorSpans.getNamedColors();
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		int _i = 0;

		// Generate colored entries
		for (Map.Entry<String, String> _entry : _colors.entrySet()) {
			// A newline goes only between entries, so there is none after the last.
			if (_i > 0) {
				ssb.append('\n');
			}
			SpannableString entrySpan = new SpannableString(
				_entry.getKey() + " — " + _entry.getValue());
			int color = Color.parseColor(_entry.getValue());
			entrySpan.setSpan(new ForegroundColorSpan(color), 0,
				entrySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(entrySpan);
			_i++;
		}

		// Create dialog
		AlertDialog dialog =
			new AlertDialog.Builder(this)
			.setTitle(R.string.color_list)
			.setMessage(ssb)
			.setPositiveButton(R.string.ok, null)
			.create();

		dialog.setOnShowListener(new SelectableMessageListener(this, dialog));

		// Show dialog
		dialog.show();

	}

	/**
	 * Back behaves like the close menu item: it asks to save while modified.
	 */
	@Override
	public void onBackPressed() {
		// Check if script was modified
		if (modified) confirmClose();
		else finish();
	}

}
