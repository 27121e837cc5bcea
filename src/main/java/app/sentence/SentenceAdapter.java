/*
 * RecyclerView adapter that shows each Sentence as an item_sentence row with its English text, its
 * Chinese text and a 1-based serial number. onCreateViewHolder inflates a row and wraps it in
 * SentenceViewHolder, which looks up the three text views once. onBindViewHolder casts the holder
 * back and fills those views from the list element at that position. The list is kept by
 * reference, so later changes to it appear only after a notify call.
 */
package app.sentence;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.learn_english.ui.R;

import java.util.ArrayList;
import java.util.List;

public class SentenceAdapter extends RecyclerView.Adapter  {

    public View currentView;
    public Context context;
    /**
     * The constructor replaces this empty list with its argument; a null argument makes
     * getItemCount throw.
     */
    public List<Sentence> sentences = new ArrayList<>();
    public SentenceAdapter(Context context, List<Sentence> sentences) {
        super();

        this.context = context;
        this.sentences = sentences;
    }
    @Override
    public int getItemCount() {

        return this.sentences.size();
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only SentenceViewHolder instances.
        SentenceViewHolder sentenceViewHolder = (SentenceViewHolder)holder;

        Sentence sentence = sentences.get(position);
        // A null english or chinese field throws NullPointerException here.
        sentenceViewHolder.englishText.setText(sentence.english.toString());
        sentenceViewHolder.chineseText.setText(sentence.chinese.toString());
        // The serial is position + 1, so the first row shows 1.
        sentenceViewHolder.serialText.setText(String.valueOf(position+1));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself; currentView ends up
        // holding the most recently inflated row, which is not necessarily one on screen.
        this.currentView = LayoutInflater.from(this.context).inflate(R.layout.item_sentence, parent, false);
        return new SentenceViewHolder(this.currentView);
    }

    public class SentenceViewHolder extends RecyclerView.ViewHolder {

        public TextView englishText;
        public TextView chineseText;
        public TextView  serialText;
        public SentenceViewHolder(@NonNull View itemView) {
            super(itemView);

            // All three IDs must exist in item_sentence, or the fields stay null and binding
            // throws.
            this.englishText = itemView.findViewById(R.id.tv_english);
            this.chineseText = itemView.findViewById(R.id.tv_chinese);
            this.serialText = itemView.findViewById(R.id.tv_serial_number);
        }
    }
}
