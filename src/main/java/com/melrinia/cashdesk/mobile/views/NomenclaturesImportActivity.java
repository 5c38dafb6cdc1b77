/*
 * Lets the user pick a text file, shows its name and size, and previews its first lines in a
 * chosen encoding. Choosing a file opens a system chooser; onActivityResult stores the Uri and
 * switches the layout from the instructions to the preview and encoding controls. Cancel switches
 * it back, and tapping the preview area rereads the file with the encoding currently picked. Views
 * are bound in initViews before setupListeners subscribes to their clicks, so that order in
 * onCreate is required.
 */
package com.melrinia.cashdesk.mobile.views;

import app.util.DecimalUtils;
import app.util.ErrorLogger;
import app.util.MessageUtils;
import app.util.RxViews;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.cashdesk.permissions.BaseActivity;

import app.intervals.DropdownPicker;

import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.mobile.application.App;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class NomenclaturesImportActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches for the file chooser.
     */
    private final int IMPORT_CODE = 1;
    /**
     * Null until a file is picked. The preview reads it, and the preview area only becomes visible
     * after a pick.
     */
    private Uri fileUri;
    private Button chooseFileButton, cancelButton;
    private TextView fileNameView, fileSizeView, previewView, helpTextView, hintView;
    private View previewContainer;
    private DropdownPicker encodingPicker;
    private TextInputLayout encodingLayout;

    private void initViews() {
        chooseFileButton = (Button) findViewById(R.id.chooseFileButton);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        fileNameView = (TextView) findViewById(R.id.importFileNameView);
        fileSizeView = (TextView) findViewById(R.id.importFileSizeView);
        previewView = (TextView) findViewById(R.id.importPreviewView);
        helpTextView = (TextView) findViewById(R.id.instructionsTextView);
        previewContainer = findViewById(R.id.previewLayout);
        hintView = (TextView) findViewById(R.id.hintTextView);
        encodingLayout = (TextInputLayout) findViewById(R.id.encodingLayout);
        encodingLayout.setFocusable(false);
        // Makes links in the help text clickable.
        helpTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Charset names passed as-is to InputStreamReader; UTF-8, the first, is preselected.
        List<String> encodings = new ArrayList<>();
        encodings.add("UTF-8");
        encodings.add("ISO-8859-5");
        encodings.add("WINDOWS-1251");
        encodings.add("KOI8-R");
        encodings.add("cp866");

        encodingPicker = new DropdownPicker(encodings, encodingLayout);
        encodingPicker.setSelectedItem(encodings.get(0));
    }

    private void setupListeners() {
        addDisposable(RxViews.clicks(chooseFileButton).subscribe(new Consumer<Object>() {
            public void accept(Object event) {
                Intent intent = new Intent();
                intent.setType("text/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.chooseFileTitle)), IMPORT_CODE);
                hintView.setVisibility(View.GONE);
            }
        }));

        addDisposable(RxViews.clicks(cancelButton).subscribe(new Consumer<Object>() {
            public void accept(Object event) {
                // Restores the layout shown before a pick. fileUri keeps its value but the preview
                // area is hidden.
                chooseFileButton.setVisibility(View.VISIBLE);
                helpTextView.setVisibility(View.VISIBLE);
                encodingLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                fileNameView.setText(null);
                fileSizeView.setText(null);
                previewView.setVisibility(View.GONE);
                previewContainer.setVisibility(View.GONE);
            }
        }));

        addDisposable(RxViews.clicks(previewContainer).subscribe(new Consumer<Object>() {
            public void accept(Object event) {
                BufferedReader reader = null;
                try {
                    // The header is reset on each tap, so repeated taps never stack previews.
                    previewView.setVisibility(View.VISIBLE);
                    previewView.setText("Первые строки файла в указанной кодировке:\n\n");
                    int lines = 0;
                    reader = new BufferedReader(new InputStreamReader(
                            App.getInstance().getContentResolver().openInputStream(fileUri),
                            (String) encodingPicker.getSelectedItem()));

                    String chunk;
                    while ((chunk = reader.readLine()) != null && lines < 3) {
                        previewView.append(chunk + "\n");
                        lines++;
                    }
                } catch (UnsupportedEncodingException e) {
                    previewView.setText("Кодировка не поддерживается");
                    ErrorLogger.logException(e);
                } catch(FileNotFoundException e) {
                    previewView.setText("Файл не найден");
                    ErrorLogger.logException(e);
                } catch (IOException e) {
                    previewView.setText("Ошибка при чтении файла");
                    ErrorLogger.logException(e);
                } finally {
                    // The reader is closed whatever happened above, and a close failure is only
                    // logged.
                    if(reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            ErrorLogger.logException(e);
                        }
                    }
                }
            }
        }));
    }

    @Override
    protected boolean isEventBusEnabled() { return true; }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK && requestCode == IMPORT_CODE) {
            try {
                Uri selectedfile = data.getData();

                Cursor cursor = getContentResolver().query(selectedfile, null, null, null, null);

                if(cursor != null) {
                    // getColumnIndex returns -1 for a missing column, which selects the default
                    // name below.
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    cursor.moveToFirst();

                    if(nameIndex != -1) {
                        fileNameView.setText(cursor.getString(nameIndex));
                    } else {
                        fileNameView.setText(R.string.defaultFileName);
                    }

                    // The factor is about 1/1024, so 2048 bytes shows as about 2 kB.
                    if(sizeIndex != -1) {
                        // bytes to kilobytes
                        String size = DecimalUtils.multiply(2, DecimalUtils.fromLong(cursor.getLong(sizeIndex)),
                                DecimalUtils.fromString("0.000976562")).toString();
                        fileSizeView.setText(size + " kB");
                    }

                    cursor.close();
                } else {
                    fileNameView.setText(R.string.defaultFileName);
                }

                // The Uri is stored even when no name or size could be queried.
                fileUri = selectedfile;

                previewContainer.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                encodingLayout.setVisibility(View.VISIBLE);
                chooseFileButton.setVisibility(View.GONE);
                helpTextView.setVisibility(View.GONE);
            } catch (Exception e) {
                ErrorLogger.logException(e);
                MessageUtils.showMessage(this, e.getLocalizedMessage());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setupToolbarWithSubtitle(getString(R.string.importTitle), null, true);
        // The import layout is inflated into container_fl before initViews, since findViewById
        // needs these views.
        getLayoutInflater().inflate(R.layout.layout_import_preview, (ViewGroup) findViewById(R.id.container_fl));

        initViews();

        setupListeners();
    }

}
