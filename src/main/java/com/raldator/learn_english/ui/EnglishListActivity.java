/*
 * Shows a scrollable list of English sentences with Chinese translations for one topic, chosen by
 * the "type" string extra of the launching intent. Setup clears the static Sentence.sentences
 * list, refills it from the hard-coded block whose case label equals that topic, and then passes
 * that list to a SentenceAdapter on a RecyclerView. The topic string is also the screen title, so
 * one value must both match a case label and read well as a heading. The back arrow closes the
 * screen through CloseActivityListener.
 */
package com.raldator.learn_english.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.sentence.CloseActivityListener;
import app.sentence.Sentence;
import app.sentence.SentenceAdapter;

/**
 * One screen class serves all four topics; only the sentence block chosen in initBaseView differs
 * between them.
 */
public class EnglishListActivity extends BFYBaseActivity {
    public RecyclerView recyclerView;
    public SentenceAdapter adapter;
    public ImageView backButton;
    public TextView titleView;
    /**
     * Topic key read from the intent; it is null when the launching intent carries no "type"
     * extra.
     */
    public String type;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_english_list;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_english_item);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.iv_title);
        // Built with only a context, this layout manager stacks rows in a single vertical column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // The same string drives both the visible title and the case selection below.
        type = getIntent().getStringExtra("type");
        titleView.setText(type);
        // Sentences is a static list shared by every instance, so it is emptied before refilling.
        // Without this, opening weather and then meals would stack 22 plus 22 pairs into 44 rows.
        Sentence.sentences.clear();
        // A String switch compares with equals, so a null type throws NullPointerException here. A
        // value that matches no label adds nothing, leaving a titled screen with no rows.
        switch (type) {
            // Weather topic: 22 pairs, each passed as English text first and Chinese translation
            // second.
            case "聊聊天气":
                Sentence.addSentence("I really like sunny days like this.", "我真的喜欢这样的晴天。");
                Sentence.addSentence("It's going to get hot soon.", "天气很快就会热起来了。");
                Sentence.addSentence("Why don't we go on a picnic tomorrow?", "要不明天我们去野餐吧？");
                Sentence.addSentence("It's really cold when it rains.", "下雨的时候真的好冷。");
                Sentence.addSentence("This is the first snow this year.", "这是今年的第一场雪。");
                Sentence.addSentence("It will be sunny tomorrow.", "明天的天气会很晴朗。");
                Sentence.addSentence("I hope the weather is always so good.", "我希望天气总是这么好。");
                Sentence.addSentence("There will be a storm soon.", "我看很快就会有场暴风雨。");
                Sentence.addSentence("What's the temperature today? 15 °C.", "今天温度是多少？15 °C。");
                Sentence.addSentence("In our place, the temperature often varies greatly on the same day.", "在我们那儿，同一天里气温往往相差很大。");
                Sentence.addSentence("The temperature today is lower than yesterday.", "今天温度比昨天低。");
                Sentence.addSentence("It's so muggy! I can't breathe.", "天气太闷热了！我都无法呼吸了。");
                Sentence.addSentence("The cold weather froze the lake.", "寒冷的天气使湖面结冰了。");
                Sentence.addSentence("Rainy days always make me depressed.", "雨天总会使我心情郁闷。");
                Sentence.addSentence("The warm and sunny weather always gives me a feeling of happiness and peace.", "温暖阳光的天气一直都给我幸福安宁的感觉。");
                Sentence.addSentence("I'm too afraid of cold, so I like places with warm climate.", "我太怕冷了，所以我喜欢气候温暖的地方。");
                Sentence.addSentence("It's much too cold in winter here.You'd better wear warm clothes.", "这里的冬天很冷。你最好穿暖和的衣服。");
                Sentence.addSentence("It's really cold in winter here sometimes.", "这里的冬天有时还真够冷的。");
                Sentence.addSentence("It's really hot today. It's hard to concentrate.", "今天的天气确实热得让人很难集中精力。");
                Sentence.addSentence("The weather forecast says it will hail today.", "天气预报说今天会下冰雹。");
                Sentence.addSentence("It's too hot today. Let's go swimming this afternoon.", "今天太热了，下午一起去游泳吧。");
                Sentence.addSentence("The cold wind made my ears ache.", "冷风吹得我耳朵发痛。");
                // Each break keeps one topic's pairs from falling through into the next case's
                // block.
                break;
            // Meals topic: 22 pairs in the same English-then-Chinese argument order.
            case "谈论三餐":
                Sentence.addSentence("Would you like coffee, juice or milk?", "你想喝咖啡、果汁还是牛奶？");
                Sentence.addSentence("This sauce is too salty for me.", "这个酱对我来说太咸了。");
                Sentence.addSentence("So many things on this menu look delicious.", "菜单上有这么多东西都看起来很美味。");
                Sentence.addSentence("How does this soup taste? It tastes a little salty.", "这汤尝起来怎么样？有点咸。");
                Sentence.addSentence("You really love sweet food.", "你真的很爱吃甜食。");
                Sentence.addSentence("This brown sauce is Sha Cha sauce, which is famous for its delicious taste.", "这个棕色的酱是沙茶酱，以味道鲜美闻名。");
                Sentence.addSentence("Children prefer sour and sweet ketchup.", "儿童更喜欢酸酸甜甜的番茄酱。");
                Sentence.addSentence("I like vanilla ice cream.", "我喜欢香草味的冰淇淋。");
                Sentence.addSentence("Chocolate cupcakes are my favorite.", "巧克力的纸杯蛋糕是我的最爱。");
                Sentence.addSentence("Do you want lemon cookies or strawberry cookies?", "你想要柠檬味的曲奇还是草莓味的曲奇？");
                Sentence.addSentence("Pepper can add color and taste to many different foods.", "辣椒都可以为许多不同的食物增添颜色和味道。");
                Sentence.addSentence("Foods with darker colors have higher nutritional value.", "颜色深的食物营养价值更高。");
                Sentence.addSentence("This chicken is attractive in color and tastes great !", "这个鸡肉颜色诱人，味道也好极了！");
                Sentence.addSentence("Drink a glass of milk in the morning, simple but warm.", "早上喝一杯牛奶，简单但温暖。");
                Sentence.addSentence("Drinking ginger tea in winter is a traditional way of health preservation.", "冬天喝姜茶是一种传统的养生方式。");
                Sentence.addSentence("This fried chicken is delicious with sauce!", "这个炸鸡沾上酱吃太美味了！");
                Sentence.addSentence("Coffee is good and refreshing.", "咖啡好喝又提神。");
                Sentence.addSentence("I think this soup should have a little more salt.", "我认为这道汤应该再多加一点点盐。");
                Sentence.addSentence("We should supplement enough vitamins.", "我们应该补充足够的维生素。");
                Sentence.addSentence("I like pizza very much, so I bought two.", "我非常喜欢吃披萨，所以买了两个。");
                Sentence.addSentence("Mother's cooking is the best.", "妈妈做的饭是最好吃的。");
                Sentence.addSentence("My favorite fruits are strawberries, oranges and kiwi fruit.", "我最喜欢的水果是草莓、橙子和猕猴桃。");
                break;
            // Travel topic: 19 pairs, fewer than the other three topics.
            case "出行旅游":
                Sentence.addSentence("Where is terminal A ?", "A号航站楼在哪里？");
                Sentence.addSentence("I have luggage to check in.", "我有行李需要托运。");
                Sentence.addSentence("Please show me your passport and visa documents.", "请出示您的护照和签证文件。");
                Sentence.addSentence("Sure, here you are.", "当然，给你。");
                Sentence.addSentence("How can I get to this place, please?", "请问这个地方怎么走？");
                Sentence.addSentence("I'm going to the airport. How much is it?", "我要去机场，多少钱？");
                Sentence.addSentence("Please,hurry.dI'm in the rush.", "拜托快一点，我赶时间。");
                Sentence.addSentence("Your taxi will arrive in twenty or thirty minutes.", "你的出租车二三十分钟后会到。");
                Sentence.addSentence("I'd like to reserve a room.", "我想要预订一间房。");
                Sentence.addSentence("I want to check in.", "我要办理入住。");
                Sentence.addSentence("I'd like to check out.", "我要退房。");
                Sentence.addSentence("Can you take a picture for us?", "可以帮我们拍张照片吗？");
                Sentence.addSentence("Do you have a sightseeing plan in the coming holiday?", "在即将到来的假期里你有观光计划吗？");
                Sentence.addSentence("When are you leaving for your holiday?", "你什么时候出发去度假？");
                Sentence.addSentence("Two days later, but my luggage hasn't started packing yet.", "两天后，但是我的行李还没开始打包。");
                Sentence.addSentence("I plan to take a small suitcase and a backpack.", "我计划拿一个小行李箱和一个背包。");
                Sentence.addSentence("On the trip we clocked up over 1800 miles.", "这次旅行我们的行程超过了1800英里。");
                Sentence.addSentence("Whenever I travel, I always bring earplugs, eye masks and travel pillows.", "无论何时我旅行，我总是带着耳塞、眼罩和旅行枕头。");
                Sentence.addSentence("Do you have airport bus service?", "你们有机场巴士服务吗？");
                break;
            // Greetings topic: 22 pairs.
            case "生活祝福":
                Sentence.addSentence("Happy New Year!", "新年快乐！");
                Sentence.addSentence("Merry Christmas!", "圣诞快乐！");
                Sentence.addSentence("Wish you a happy marriage and a long life together!", "祝你们新婚快乐，白头偕老！");
                Sentence.addSentence("I hope the baby can grow up healthily. There is a bright future.", "希望宝宝健健康康成长，前途光明。");
                Sentence.addSentence("Let all the joys in the world melt into my song to celebrate your birthday.", "让世界上一切的欢乐都融和在我的歌中，来庆贺你的生日。");
                Sentence.addSentence("May the joy and happiness around you today and always.", "愿快乐幸福永伴你左右。");
                Sentence.addSentence("Happy Mid Autumn Festival.", "中秋快乐。");
                Sentence.addSentence("Wish you health and happiness in the year to come.", "祝你在新的一年里健康，快乐。");
                Sentence.addSentence("Wish you success in your career and happiness.", "祝你事业有成，幸福快乐。");
                Sentence.addSentence("Have a nice weekend. the same to you.", "周末愉快。你也一样。");
                Sentence.addSentence("Wish you good health and a safe life.", "愿你身体健康，一生平安。");
                Sentence.addSentence("Keep warm in cold weather. I wish you happiness and health!", "天冷注意保暖，祝幸福安康！");
                Sentence.addSentence("Happy Valentine's day.", "情人节快乐。");
                Sentence.addSentence("Wish you a bright future.", "祝你前程似锦。");
                Sentence.addSentence("Happy birthday, I wish you happy every day.", "生日快乐，祝你每天都快乐。");
                Sentence.addSentence("This is the best wish I've ever heard.", "这是我听过最好的祝愿了。");
                Sentence.addSentence("We sincerely wish you all the best.", "我们衷心祝福你万事如意。");
                Sentence.addSentence("have a nice trip!", "祝你旅途愉快！");
                Sentence.addSentence("Good luck on your exam.", "祝你考试顺利。");
                Sentence.addSentence("Congratulations on passing the interview!", "恭喜你通过面试！");
                Sentence.addSentence("I'm so happy for you.", "我太为你感到高兴了。");
                Sentence.addSentence("That's great! congratulations.", "这真是太好了！恭喜你。");
                break;
        }
        // The adapter is created only after the switch, so it receives the list already filled for
        // this topic.
        adapter = new SentenceAdapter(this, Sentence.sentences);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The listener is handed this activity so that a tap on the back arrow can close it.
        backButton.setOnClickListener(new CloseActivityListener(this));
    }


    /**
     * Left empty: this screen adds nothing at this base-class hook.
     */
    @Override
    public void initAnylayerShow() {

    }

    /**
     * Also empty: no work runs at this hook.
     */
    @Override
    public void onPrepareCreate() {

    }
}
