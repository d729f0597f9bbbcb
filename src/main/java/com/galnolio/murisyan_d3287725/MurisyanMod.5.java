package com.galnolio.murisyan_d3287725;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.fml.common.Mod;

@Mod("murisyan_d3287725")
public class MurisyanMod {

    public static class MurisyanEntity extends Monster {
        /**
         * One memory per player, so each player's conversation stays separate. The shown code only
         * adds entries and never removes them, so the map grows with every distinct player who
         * talks to this entity.
         */
        private final Map<UUID, ConversationMemory> conversationMemories = new HashMap<>();

        private ConversationMemory memoryFor(ServerPlayer player) {
            // computeIfAbsent makes an empty memory on first contact and returns that same
            // instance on later calls, so callers never get null.
            return conversationMemories.computeIfAbsent(player.m_20148_(), uuid -> new ConversationMemory());
        }

        /**
         * Per-player state is the fields below. The reply fragment arrays are static and shared by
         * every memory.
         */
        private static class ConversationMemory {
            /**
             * Openers, moods, actions and endings multiply into DYNAMIC_REPLY_VARIANTS: 12 × 12 ×
             * 8 × 10 = 11,520. Resizing any array changes that count.
             */
            private static final String[] REPLY_OPENERS = {
                "Слышу тебя",
                "Понял мысль",
                "Принял",
                "Записал в голову",
                "Обрабатываю",
                "Отвечаю честно",
                "Так, понял",
                "Я на связи",
                "Не игнорю",
                "Есть контакт",
                "Думаю над этим",
                "Ловлю контекст"
            };

            private static final String[] REPLY_MOODS = {
                "сейчас я смотрю на мир вокруг",
                "я сверяю это с тем, что уже помню",
                "я учитываю свой инвентарь и план",
                "я думаю, надо ли идти, копать или отвечать",
                "я проверяю, рядом ли игрок",
                "я выбираю действие по ситуации",
                "я не хочу отвечать одной и той же фразой",
                "я держу в голове прошлую тему",
                "я связываю это с выживанием",
                "я смотрю, не застрял ли я",
                "я прикидываю, какой инструмент нужен",
                "я слушаю тебя как нормального напарника"
            };

            private static final String[] REPLY_ACTIONS = {
                "если нужно, пойду за тобой",
                "если речь про ресурсы, продолжу добычу",
                "если речь про печку, реально положу предметы в слоты",
                "если речь про шахту, буду копать только доступные блоки",
                "если речь про алмазы, спущусь ниже и буду искать руду",
                "если я в яме, буду прыгать, ставить блок и рубить лестницу",
                "если рядом враг, переключусь на бой",
                "если ты просто говоришь, буду продолжать разговор"
            };

            private static final String[] REPLY_ENDINGS = {
                "скажи еще точнее, и я подстроюсь",
                "я могу продолжить с этого места",
                "я запомню важное, если скажешь \"запомни\"",
                "я отвечу по-другому, если изменится ситуация",
                "я не буду ломать блоки через стены",
                "скорость добычи зависит от инструмента",
                "я могу объяснить свой текущий план",
                "можешь дать мне новую команду в чат",
                "я буду действовать как игрок, а не как чит",
                "я рядом и готов реагировать"
            };

            /**
             * Each opener ends with a space and each ending starts with one, so they can wrap a
             * reply without extra spacing.
             */
            private static final String[] STUPID_TEEN_OPENERS = {
                "ДА БЛИН, ",
                "КАПЕЦ, ",
                "ЭЙ, ",
                "НУ ТЫ СЕРЬЕЗНО, ",
                "ОТСТАНЬ, Я ОТВЕЧАЮ: ",
                "ДА Я ПОНЯЛ УЖЕ, ",
                "БРО, НЕ БЕСИ, ",
                "ЧЕГО ОПЯТЬ, "
            };

            private static final String[] STUPID_TEEN_ENDINGS = {
                " Я ЖЕ СКАЗАЛ!",
                " НЕ ДАВИ НА МЕНЯ!",
                " У МЕНЯ 1 HP, НО Я НЕ МОЛЧУ!",
                " И ДА, Я ЗЛЮСЬ!",
                " ВОТ ТАК, ПОНЯЛ?!",
                " БЕСИШЬ, НО Я ЗАПОМНИЛ!",
                " Я НЕ ТУПОЙ, ПРОСТО ЗЛОЙ!",
                " ВСЕ, ИДИ УЖЕ!"
            };

            // Number of distinct opener/mood/action/ending combinations
            private static final int DYNAMIC_REPLY_VARIANTS = REPLY_OPENERS.length
                * REPLY_MOODS.length
                * REPLY_ACTIONS.length
                * REPLY_ENDINGS.length;
            private final List<String> facts = new ArrayList<>();
            /**
             * These start as empty strings rather than null.
             */
            private String nickname = "";
            private String lastTopic = "";
            private int exchanges;
        }
    }
}
